/*
 * Binds the address screen's content field and confirm button by id, failing with the field's name
 * if either id is absent. It nulls both on unbind.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class UpdateShopAddressFragment$$ViewBinder<T extends UpdateShopAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_certain, "field 'tvCertain'");
    target.tvCertain = finder.castView(view, R.id.tv_certain, "field 'tvCertain'");
  }

  @Override public void unbind(T target) {
    target.etContent = null;
    target.tvCertain = null;
  }
}
