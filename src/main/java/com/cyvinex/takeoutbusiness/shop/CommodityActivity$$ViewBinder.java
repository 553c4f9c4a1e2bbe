package com.cyvinex.takeoutbusiness.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.thirdUI.view.AutoSlippingSlider;
import com.cyvinex.takeoutbusiness.R;

/**
 * Assigns each view straight to a field of CommodityActivity by id, so those fields must stay
 * non-private and keep these names.
 */
public class CommodityActivity$$ViewBinder<T extends com.cyvinex.takeoutbusiness.shop.CommodityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the bound layout. castView fails when the
    // view is not the cast type, so tv_price_unit, tv_pack and tv_desc must be EditText.
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = (AutoSlippingSlider) finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_uploadPic, "field 'tvUploadPic'");
    target.tvUploadPic = (TextView) finder.castView(view, R.id.tv_uploadPic, "field 'tvUploadPic'");
    view = finder.findRequiredView(source, R.id.tv_commodityCates, "field 'tvCommodityCates'");
    target.tvCommodityCates = (TextView) finder.castView(view, R.id.tv_commodityCates, "field 'tvCommodityCates'");
    view = finder.findRequiredView(source, R.id.tv_commodity_name, "field 'tvCommodityName'");
    target.tvCommodityName = (TextView) finder.castView(view, R.id.tv_commodity_name, "field 'tvCommodityName'");
    view = finder.findRequiredView(source, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    target.tvCommodityNum = (TextView) finder.castView(view, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit'");
    target.tvPriceUnit = (EditText) finder.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'");
    view = finder.findRequiredView(source, R.id.tv_pack, "field 'etPack'");
    target.etPack = (EditText) finder.castView(view, R.id.tv_pack, "field 'etPack'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'etCommodityDesc'");
    target.etCommodityDesc = (EditText) finder.castView(view, R.id.tv_desc, "field 'etCommodityDesc'");
    view = finder.findRequiredView(source, R.id.tv_submitSave, "field 'tvSubmitSave'");
    target.tvSubmitSave = (TextView) finder.castView(view, R.id.tv_submitSave, "field 'tvSubmitSave'");
  }

  @Override
  public void unbind(T target) {
    target.ivImg = null;
    target.tvUploadPic = null;
    target.tvCommodityCates = null;
    target.tvCommodityName = null;
    target.tvCommodityNum = null;
    target.tvPrice = null;
    target.tvPriceUnit = null;
    target.etPack = null;
    target.etCommodityDesc = null;
    target.tvSubmitSave = null;
  }
}
