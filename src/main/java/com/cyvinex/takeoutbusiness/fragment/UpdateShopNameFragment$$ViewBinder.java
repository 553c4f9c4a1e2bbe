/*
 * Binds the shop-name fragment's text field and save view to views found by id, and unbind nulls
 * both again. bind must run before the fragment uses etShopName or tvSave.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class UpdateShopNameFragment$$ViewBinder<T extends UpdateShopNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source, and the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.et_shopName, "field 'etShopName'");
    target.etShopName = finder.castView(view, R.id.et_shopName, "field 'etShopName'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  @Override public void unbind(T target) {
    target.etShopName = null;
    target.tvSave = null;
  }
}
