/*
 * Settings screen that shows the app version, opens the about screen when the version item is
 * tapped and logs out through the API. onCreate binds the views with ButterKnife and then wires
 * the listeners; taps arrive in onClick, which routes by view id. Logout clears the stored login
 * flag and restarts at the login screen only after the server call succeeds.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppConfigKt;
import com.cyvinex.takeoutbusiness.hotel.AboutActivity;
import com.cyvinex.takeoutbusiness.util.MyToolBar;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.widget.ShopItemViw;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so SetActivity$$ViewBinder can assign these fields directly; they stay null
     * until ButterKnife.bind runs.
     */
    MyToolBar toolBar;
    ShopItemViw bluetoothPrinter;
    ShopItemViw lockScreenPattern;
    ShopItemViw appVersion;
    TextView tvLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Must run after setContentView and before any bound field below is used.
        ButterKnife.bind(this);
        toolBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The printer and lock-screen items get this listener but are hidden at once, and onClick
        // has no case for their ids, so a tap would do nothing.
        bluetoothPrinter.setOnClickListener(this);
        bluetoothPrinter.setVisibility(View.GONE);
        lockScreenPattern.setOnClickListener(this);
        lockScreenPattern.setVisibility(View.GONE);

        tvLogout.setOnClickListener(this);
        appVersion.setOnClickListener(this);
        // Reads this package's versionName; if the lookup throws NameNotFoundException, the stack
        // trace is printed and the version item gets no value.
        String pkName = this.getPackageName();
        PackageManager pm = getPackageManager();
        if (pm != null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(pkName, 0);
                appVersion.setValue(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appVersion:
                AppConfigKt.appStart(this, AboutActivity.class,
                        null,
                        true,
                        null);
                break;
            case R.id.tv_logout:
                logout();
                break;
        }
    }

    /**
     * Logs out on the server first; the local login flag and the navigation change only inside
     * success.
     */
    private void logout() {
        RetrofitUtils.create().logout().enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                PrefsUtils.setBoolean(mContext, "isLogin", false);
                Intent intent = new Intent();
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so pressing
                // back on the login screen cannot return to the logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void fail() {
                super.fail();
            }
        });
    }
}
