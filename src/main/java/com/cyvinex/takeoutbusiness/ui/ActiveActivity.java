/*
 * Shows four shop promotion switches. Their starting states come from the shop object cached in
 * preferences under "shopInfo". Flipping a switch writes 1 (on) or 2 (off) into the matching
 * activity field and saves the whole object back under the same key. It then sends that activity's
 * number, 1 to 4, to the server while the loading dialog shows. The views must be bound before
 * initData runs, so onCreate sets the content and binds first.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.util.LogUtils;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.mystery.rebound.ToggleButton;

public class ActiveActivity extends BaseActivity {

    ToggleButton tb1;
    ToggleButton tb2;
    ToggleButton tb3;
    ToggleButton tb4;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        // Binding needs the layout from setContentView, and initData below reads the bound views.
        ButterKnife.bind(this);
        bindToolBar();
        initData();
    }

    private void initData() {
        // The object is final so that all four listeners share, change and save this one instance.
        final ShopBean bean= (ShopBean) PrefsUtils.getObject(mContext,"shopInfo");
        // Without cached shop data there is nothing to show, so the screen closes and no views are
        // filled.
        if (bean==null){
            finish();
            return;
        }
        // Each label fills the active_plicy format string with its own pair of numbers, for
        // example 50 and 10 for the first.
        tv1.setText(getString(R.string.active_plicy,50,10));
        tv2.setText(getString(R.string.active_plicy,30,8));
        tv3.setText(getString(R.string.active_plicy,20,5));
        tv4.setText(getString(R.string.active_plicy_first));
        // States are set before any listener is attached, so loading them cannot trigger a save or
        // a request.
        setToggle(bean.getActivity1(), tb1);
        setToggle(bean.getActivity2(), tb2);
        setToggle(bean.getActivity3(), tb3);
        setToggle(bean.getActivity4(), tb4);
        tb1.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Because the whole object is saved, any other fields changed earlier through this
                // same instance are stored too.
                bean.setActivity1(on?1:2);
                PrefsUtils.saveObject(mContext,"shopInfo",bean);
                LogUtils.d("tb1>>>>>>>>>>>>>>>>>" + on);
                setShoActivity(1);
            }
        });
        tb2.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                bean.setActivity2(on?1:2);
                PrefsUtils.saveObject(mContext,"shopInfo",bean);
                LogUtils.d("tb2>>>>>>>>>>>>>>>>>" + on);
                setShoActivity(2);
            }
        });
        tb3.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                bean.setActivity3(on?1:2);
                PrefsUtils.saveObject(mContext,"shopInfo",bean);
                LogUtils.d("tb3>>>>>>>>>>>>>>>>>" + on);
                setShoActivity(3);
            }
        });
        tb4.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                bean.setActivity4(on?1:2);
                PrefsUtils.saveObject(mContext,"shopInfo",bean);
                LogUtils.d("tb4>>>>>>>>>>>>>>>>>" + on);
                setShoActivity(4);
            }
        });
    }

    /**
     * Only the value 1 turns a switch on; 2, 0 or any other value leaves it off.
     */
    private void setToggle(int state, ToggleButton toggle) {
        if (state == 1)
            toggle.setToggleOn();
        else
            toggle.setToggleOff();
    }

    /**
     * Only the activity number 1 to 4 is sent, not the new on or off state. The dialog is
     * dismissed on both success and failure, unless the screen has closed and dropped it.
     */
    private void setShoActivity(int activityType) {
        mLoadingDialog.show();
        RetrofitUtils.create().active(activityType).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
            }

            @Override
            public void fail() {
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
            }
        });
    }
}
