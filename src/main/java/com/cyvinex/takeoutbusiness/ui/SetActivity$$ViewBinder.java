/*
 * Binds the five SetActivity view fields from the layout by id and clears them again on unbind.
 * bind looks up each view as required, so ButterKnife throws if one is missing, and casts it to
 * the field's type.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the field in the error raised when the id is absent or the
        // cast fails.
        view = finder.findRequiredView(source, R.id.toolBar, "field 'toolBar'");
        target.toolBar = finder.castView(view, R.id.toolBar, "field 'toolBar'");
        view = finder.findRequiredView(source, R.id.bluetoothPrinter, "field 'bluetoothPrinter'");
        target.bluetoothPrinter = finder.castView(view, R.id.bluetoothPrinter, "field 'bluetoothPrinter'");
        view = finder.findRequiredView(source, R.id.lockScreenPattern, "field 'lockScreenPattern'");
        target.lockScreenPattern = finder.castView(view, R.id.lockScreenPattern, "field 'lockScreenPattern'");
        view = finder.findRequiredView(source, R.id.appVersion, "field 'appVersion'");
        target.appVersion = finder.castView(view, R.id.appVersion, "field 'appVersion'");
        view = finder.findRequiredView(source, R.id.tv_logout, "field 'tvLogout'");
        target.tvLogout = finder.castView(view, R.id.tv_logout, "field 'tvLogout'");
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
