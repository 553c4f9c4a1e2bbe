/*
 * Phone login screen that uses an SMS code. When the saved "isLogin" flag is set, initData goes
 * straight to MainActivity; otherwise it prepares a 60-second countdown on the code button and
 * wires the listeners. getCode checks the phone, starts the countdown and requests a code, and
 * resets the countdown if that request fails. login checks the phone and code, shows the loading
 * dialog, and on success saves the account, token and login flag before opening MainActivity.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.UserBean;
import com.cyvinex.takeoutbusiness.contract.BasePresenter;
import com.cyvinex.takeoutbusiness.proxy.AreaProxy;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.TimeCount;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

public class PhoneLoginFragment extends BaseFragment {

    /**
     * Package-private so the generated view binder can assign these fields.
     */
    TextView tvCityId;
    EditText etPhone;
    EditText etCode;
    TextView tvCode;
    TextView btnLogin;


    private TimeCount timeCountObj;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initData() {
        if (PrefsUtils.getBoolean(mActivity, "isLogin")) {
            startActivity(new Intent(mActivity, MainActivity.class));
            // Finishing removes the login screen from the back stack.
            mActivity.finish();
        } else {
            // Counts 60000 ms in 1000 ms ticks on the code button; it is created only on this
            // branch, the one where the listeners are wired.
            timeCountObj = new TimeCount(mActivity, tvCode, 60000L, 1000L);
            initListener();
        }
    }

    private void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        AreaProxy proxy = new AreaProxy();
        proxy.bind(tvCityId);
    }

    private void getCode() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, getString(R.string.hint_input_mobile));
            return;
        }
        // The area-code view's text is sent as the city id.
        String city_id = tvCityId.getText().toString();
        // Started before the request so the button reacts at once; only a failed request cancels
        // it.
        timeCountObj.start();
        RetrofitUtils.create().send(phone, city_id, "1").enqueue(new NoDataCallBack() {
            @Override
            public void fail() {
                cancelCount();
            }
        });
    }

    private void login() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, getString(R.string.hint_input_mobile));
            return;
        }
        String code = etCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(mActivity, getString(R.string.hint_input_code));
            return;
        }
        String city_id = tvCityId.getText().toString();
        mLoadingDialog.show();
        RetrofitUtils.create().login(phone, code, city_id).enqueue(new JsonCallBack<UserBean>() {
            @Override
            public void success(UserBean bean) {
                // The dialog is dismissed on both branches so a failed login leaves the screen
                // usable.
                mLoadingDialog.dismiss();
                PrefsUtils.setString(mActivity, "account", bean.getAccount());
                PrefsUtils.setString(mActivity, "token", bean.getToken());
                // Written after account and token; initData reads this flag to skip the login
                // screen next time.
                PrefsUtils.setBoolean(mActivity, "isLogin", true);
                startActivity(new Intent(mActivity, MainActivity.class));
                mActivity.finish();
            }

            @Override
            public void failure() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Called only when the code request fails: it stops the countdown, then resets it.
     */
    private void cancelCount() {
        timeCountObj.cancel();
        timeCountObj.reset();
    }
}
