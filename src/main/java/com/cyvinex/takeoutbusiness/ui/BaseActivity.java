/*
 * Base screen for the app. onCreate sets up a font factory, registers the screen with the activity
 * tracker, locks portrait orientation, creates the loading dialog, colours the status bar and
 * reports the app start to the push service. onDestroy undoes the parts it owns: it dismisses and
 * drops the dialog, cancels the presenter if a subclass set one, and unregisters the screen.
 * Subclasses call bindToolBar after setting a layout.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.contract.BasePresenter;
import com.cyvinex.takeoutbusiness.util.ActivityManager;
import com.cyvinex.takeoutbusiness.util.FontManager;
import com.cyvinex.takeoutbusiness.util.LoadingDialog;
import com.cyvinex.takeoutbusiness.util.MyToolBar;
import com.cyvinex.takeoutbusiness.util.StatusBarUtils;
import com.umeng.message.PushAgent;

public class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    public Context mContext;

    protected MyToolBar toolBar;

    public P mPresenter;
    public LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the font setup is in place ahead of the support base
        // class's own setup.
        FontManager.setFactory(this);
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityManager().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mContext = this;
        // Created for every screen; subclasses show it around requests and must check for null
        // after onDestroy.
        mLoadingDialog = new LoadingDialog(mContext);
        statusBarHandel();
        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }


    @Override
    protected void onDestroy() {
        // Dismissed and then set to null, so callbacks that arrive after the screen closes can
        // detect it by the null check.
        mLoadingDialog.dismiss();
        mLoadingDialog = null;
        // mPresenter stays null unless a subclass assigns it, so the cancel call is optional.
        if (null != mPresenter)
            mPresenter.cancel();
        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 处理状态栏
     */
    private void statusBarHandel() {
        // Android 6.0 and later use the helper, 5.x sets the window colour directly, and older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarColor(this, R.color.statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.statusColor));
        }
    }

    public void bindToolBar() {
        // The layout must already contain R.id.toolBar; calling this before setContentView leaves
        // toolBar null and the next line throws.
        toolBar  = findViewById(R.id.toolBar);
        toolBar.setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
