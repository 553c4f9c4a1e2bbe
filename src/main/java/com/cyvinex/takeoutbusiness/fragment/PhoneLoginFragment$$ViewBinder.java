/*
 * ButterKnife binder for PhoneLoginFragment: bind finds each required view by id, casts it to the
 * field's type and stores it, with the quoted field name used in the error if a view is missing.
 * unbind sets the same five fields back to null.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class PhoneLoginFragment$$ViewBinder<T extends PhoneLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The area-code view fills tvCityId, whose text the fragment later sends as the city id.
    view = finder.findRequiredView(source, R.id.tv_areaCode, "field 'tvCityId'");
    target.tvCityId = finder.castView(view, R.id.tv_areaCode, "field 'tvCityId'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_mobile, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // The tv_Login view fills btnLogin, which is typed as a TextView.
    view = finder.findRequiredView(source, R.id.tv_Login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.tv_Login, "field 'btnLogin'");
  }

  @Override
  public void unbind(T target) {
    target.tvCityId = null;
    target.etPhone = null;
    target.etCode = null;
    target.tvCode = null;
    target.btnLogin = null;
  }
}
