/*
 * Binds MainActivity's six dashboard views by id into its fields and clears them again in unbind.
 * Only lookup happens here: MainActivity sets the click listeners for the settings icon and the
 * settle button itself.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class MainActivity$$ViewBinder<T extends com.cyvinex.takeoutbusiness.ui.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given field description if the layout lacks this id, so a
    // renamed id shows up at bind time.
    view = finder.findRequiredView(source, R.id.iv_set, "field 'ivSet'");
    target.ivSet = finder.castView(view, R.id.iv_set, "field 'ivSet'");
    view = finder.findRequiredView(source, R.id.tv_turnover, "field 'tvTurnover'");
    target.tvTurnover = finder.castView(view, R.id.tv_turnover, "field 'tvTurnover'");
    view = finder.findRequiredView(source, R.id.tv_numOfOrder, "field 'tvNumOfOrder'");
    target.tvNumOfOrder = finder.castView(view, R.id.tv_numOfOrder, "field 'tvNumOfOrder'");
    view = finder.findRequiredView(source, R.id.tv_accountBalance, "field 'tvAccountBalance'");
    target.tvAccountBalance = finder.castView(view, R.id.tv_accountBalance, "field 'tvAccountBalance'");
    view = finder.findRequiredView(source, R.id.tv_SettleNow, "field 'tvSettleNow'");
    target.tvSettleNow = finder.castView(view, R.id.tv_SettleNow, "field 'tvSettleNow'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each field lets the views be released once the activity is done with them.
    target.ivSet = null;
    target.tvTurnover = null;
    target.tvNumOfOrder = null;
    target.tvAccountBalance = null;
    target.tvSettleNow = null;
    target.recyclerView = null;
  }
}
