/*
 * Binds the view with id toolBar into ShopDetailActivity's mToolBar field and clears that field
 * again on unbind.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
  }

  @Override
  public void unbind(T target) {
    target.mToolBar = null;
  }
}
