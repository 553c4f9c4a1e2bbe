/*
 * Binds the mobile screen's area-code view, number field and save button by id, failing with the
 * field's name if any id is absent. It nulls all three on unbind.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class UpdateBusinessMobileFragment$$ViewBinder<T extends UpdateBusinessMobileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.areaView, "field 'areaView'");
    target.areaView = finder.castView(view, R.id.areaView, "field 'areaView'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = finder.castView(view, R.id.et_content, "field 'etContent'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
  }

  @Override public void unbind(T target) {
    target.areaView = null;
    target.etContent = null;
    target.tvSave = null;
  }
}
