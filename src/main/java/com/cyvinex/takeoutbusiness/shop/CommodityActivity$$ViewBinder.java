/*
 * Connects the ten view fields of CommodityActivity to the views in its inflated layout, and later
 * releases them. bind looks up each view by id in source through findRequiredView, which fails
 * when the id is absent, then casts it to the field's type. unbind sets the same fields back to
 * null so the activity stops holding the views. Binding must happen after the layout is set, as
 * CommodityActivity does by calling ButterKnife.bind right after setContentView.
 */
package com.cyvinex.takeoutbusiness.shop;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class CommodityActivity$$ViewBinder<T extends com.cyvinex.takeoutbusiness.shop.CommodityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each looked-up view only until it has been cast and stored in the
    // target field.
    View view;
    view = finder.findRequiredView(source, R.id.iv_img, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.iv_img, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tv_uploadPic, "field 'tvUploadPic'");
    target.tvUploadPic = finder.castView(view, R.id.tv_uploadPic, "field 'tvUploadPic'");
    view = finder.findRequiredView(source, R.id.tv_commodityCates, "field 'tvCommodityCates'");
    target.tvCommodityCates = finder.castView(view, R.id.tv_commodityCates, "field 'tvCommodityCates'");
    view = finder.findRequiredView(source, R.id.tv_commodity_name, "field 'tvCommodityName'");
    target.tvCommodityName = finder.castView(view, R.id.tv_commodity_name, "field 'tvCommodityName'");
    view = finder.findRequiredView(source, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    target.tvCommodityNum = finder.castView(view, R.id.tv_commodity_num, "field 'tvCommodityNum'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_price_unit, "field 'tvPriceUnit'");
    target.tvPriceUnit = finder.castView(view, R.id.tv_price_unit, "field 'tvPriceUnit'");
    // The pack-fee field is bound from the id tv_pack, even though the target field is an EditText
    // named etPack.
    view = finder.findRequiredView(source, R.id.tv_pack, "field 'etPack'");
    target.etPack = finder.castView(view, R.id.tv_pack, "field 'etPack'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'etCommodityDesc'");
    target.etCommodityDesc = finder.castView(view, R.id.tv_desc, "field 'etCommodityDesc'");
    view = finder.findRequiredView(source, R.id.tv_submitSave, "field 'tvSubmitSave'");
    target.tvSubmitSave = finder.castView(view, R.id.tv_submitSave, "field 'tvSubmitSave'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so nothing bound is left behind after unbinding.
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
