/*
 * Password login screen. If preferences already hold the isLogin flag, it opens MainActivity
 * straight away. Otherwise it waits for the login button, checks that phone and password are
 * filled in, and sends them with the text of tvCityId to loginPwd. A successful response stores
 * the account, token and login flag, then opens MainActivity and finishes the host activity. A
 * failure only closes the loading dialog.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.UserBean;
import com.cyvinex.takeoutbusiness.contract.BasePresenter;
import com.cyvinex.takeoutbusiness.proxy.AreaProxy;
import com.cyvinex.takeoutbusiness.ui.MainActivity;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

public class PwdLoginFragment extends BaseFragment {
    TextView tvCityId;
    EditText etPhone;
    EditText etPwd;
    TextView btnLogin;

    @Override
    protected int setLayout() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    protected void initData() {
        // With isLogin stored, the form is skipped: no click listener or AreaProxy is set up,
        // because the host activity is finishing.
        if (PrefsUtils.getBoolean(mActivity, "isLogin")) {
            startActivity(new Intent(mActivity, MainActivity.class));
            mActivity.finish();
        } else {
            initListener();
        }
    }

    private void initListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // AreaProxy is attached to tvCityId, whose text is later sent as the third argument of
        // loginPwd.
        new AreaProxy().bind(tvCityId);
    }

    private void login() {
        String phone = etPhone.getText().toString();
        // Phone is checked before password, so with both empty only the phone prompt appears. No
        // request is sent until both are non-empty.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(mActivity, getString(R.string.hint_input_mobile));
            return;
        }
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(mActivity, getString(R.string.please_pwd));
            return;
        }
        String cityId = tvCityId.getText().toString();
        // The dialog is shown before enqueueing and dismissed in both callbacks, so every outcome
        // closes it.
        mLoadingDialog.show();
        RetrofitUtils.create().loginPwd(phone, pwd, cityId).enqueue(new JsonCallBack<UserBean>() {
            @Override
            public void success(UserBean bean) {
                mLoadingDialog.dismiss();
                // Account and token are stored before isLogin. Setting isLogin to true is what
                // lets initData skip this screen on the next start.
                PrefsUtils.setString(mActivity, "account", bean.getAccount());
                PrefsUtils.setString(mActivity, "token", bean.getToken());
                PrefsUtils.setBoolean(mActivity, "isLogin", true);
                startActivity(new Intent(mActivity, MainActivity.class));
                mActivity.finish();
            }

            @Override
            public void failure() {
                // The screen stays open and the fields keep their input for another attempt.
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
