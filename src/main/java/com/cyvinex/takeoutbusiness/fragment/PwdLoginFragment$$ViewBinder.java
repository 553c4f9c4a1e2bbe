/*
 * Binds PwdLoginFragment's four view fields to views looked up by id in the source layout, and
 * clears them again on unbind. Each lookup uses findRequiredView, so an id missing from the layout
 * fails at bind time with a message naming the field. castView then converts each view to the
 * field's declared type.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class PwdLoginFragment$$ViewBinder<T extends PwdLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_areaCode, "field 'tvCityId'");
    target.tvCityId = finder.castView(view, R.id.tv_areaCode, "field 'tvCityId'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_mobile, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.tv_Login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.tv_Login, "field 'btnLogin'");
  }

  /**
   * Nulls each field set in bind, so the fragment holds no view references once its layout is
   * released.
   */
  @Override public void unbind(T target) {
    target.tvCityId = null;
    target.etPhone = null;
    target.etPwd = null;
    target.btnLogin = null;
  }
}
