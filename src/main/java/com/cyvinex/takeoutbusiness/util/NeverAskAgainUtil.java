/*
 * showDialog builds and shows an alert with the prompt title and the given message. The positive
 * button passes the context to SettingUtil.go2Setting; the negative one only closes the alert.
 */
package com.cyvinex.takeoutbusiness.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.cyvinex.takeoutbusiness.R;
import com.ninetripods.aopermission.permissionlib.util.SettingUtil;

/**
 * Shown when a permission was refused for good: explains why and offers the app settings.
 */
public class NeverAskAgainUtil {

    /**
     * The context is used both to build the alert window and, later, for the settings call. It
     * must therefore be one that can show a dialog, such as an activity.
     */
    public void showDialog(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.goToSettings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The alert is dismissed before the settings screen is opened.
                        dialog.dismiss();
                        SettingUtil.go2Setting(context);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
