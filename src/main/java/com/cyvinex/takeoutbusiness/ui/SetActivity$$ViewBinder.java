package com.cyvinex.takeoutbusiness.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.util.MyToolBar;
import com.cyvinex.takeoutbusiness.widget.ShopItemViw;

/**
 * Binds SetActivity's views by id; the quoted field names appear in the binding error messages.
 */
public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout, so every id here must exist
        // in activity_set.
        view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
        target.toolBar = (MyToolBar) finder.castView(view, R.id.toolBar, "field 'toolBar'");
        view = finder.findRequiredView(source, R.id.bluetoothPrinter, "field 'bluetoothPrinter'");
        target.bluetoothPrinter = (ShopItemViw) finder.castView(view, R.id.bluetoothPrinter, "field 'bluetoothPrinter'");
        view = finder.findRequiredView(source, R.id.lockScreenPattern, "field 'lockScreenPattern'");
        target.lockScreenPattern = (ShopItemViw) finder.castView(view, R.id.lockScreenPattern, "field 'lockScreenPattern'");
        view = finder.findRequiredView(source, R.id.appVersion, "field 'appVersion'");
        target.appVersion = (ShopItemViw) finder.castView(view, R.id.appVersion, "field 'appVersion'");
        view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout'");
        target.tvLogout = (TextView) finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
    }

    @Override
    public void unbind(T target) {
        target.toolBar = null;
        target.bluetoothPrinter = null;
        target.lockScreenPattern = null;
        target.appVersion = null;
        target.tvLogout = null;
    }
}
