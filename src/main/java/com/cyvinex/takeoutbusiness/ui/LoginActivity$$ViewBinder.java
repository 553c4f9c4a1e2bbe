/*
 * Wires LoginActivity's switch-login text view. bind looks it up, stores it in tvSwitchLogin and
 * routes its taps to onClick, and unbind clears the field.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.cyvinex.takeoutbusiness.R;

public class LoginActivity$$ViewBinder<T extends com.cyvinex.takeoutbusiness.ui.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_switchLogin, "field 'tvSwitchLogin' and method 'onClick'");
    target.tvSwitchLogin = finder.castView(view, R.id.tv_switchLogin, "field 'tvSwitchLogin'");
    // The debouncing listener drops a second tap that lands before the first has been handled, so
    // a double tap switches the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvSwitchLogin = null;
  }
}
