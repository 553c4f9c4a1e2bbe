/*
 * Login screen that goes straight to MainActivity when a stored login flag is set, and otherwise
 * hosts a phone-password form and a phone-code form in R.id.fl_container. onCreate reuses or
 * creates both fragments and shows the password form. Taps on the switch text reach switchLogin,
 * which flips the text view's tag and text and shows the other form through switchFragment. The
 * tags used when adding a fragment are the ones onCreate searches for, so a recreated screen gets
 * its existing forms back.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.base.AppConfigKt;
import com.cyvinex.takeoutbusiness.fragment.BaseFragment;
import com.cyvinex.takeoutbusiness.fragment.PhoneLoginFragment;
import com.cyvinex.takeoutbusiness.fragment.PwdLoginFragment;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;

/**
 * 登录界面
 * */
public class LoginActivity extends BaseActivity {
    /**
     * Filled in by the generated view binder, so it is null until ButterKnife.bind has run in
     * onCreate.
     */
    TextView tvSwitchLogin;

    private BaseFragment phoneFragment, pwdFragment;
    public final String switchKey="pwd";  //初始tag key为pwd    pwd:表示手机密码登录       phoneLogin:手机验证码登录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        boolean isLogin = PrefsUtils.getBoolean(this, "isLogin");  //判断本地是否已经存有登录凭据
        if (isLogin) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {  //还没有登录凭据的时候，显示登录界面
            // A recreated screen takes back the forms it restored instead of adding new ones.
            Fragment phone = getSupportFragmentManager().findFragmentByTag("phoneLogin");
            Fragment pwd = getSupportFragmentManager().findFragmentByTag("pwd");
            phoneFragment = phone != null ? (BaseFragment) phone : new PhoneLoginFragment();
            pwdFragment = pwd != null ? (BaseFragment) pwd : new PwdLoginFragment();

            switchFragment(pwdFragment);   // 初始的手机密码登录
        }
        // Runs on both branches, including right after finish() when a stored login was found.
        AppConfigKt.showPrivacy(this);
    }

    private void switchLogin() {   //切换手机验证码/手机密码登录
        // The tag decides the next form. Tag "pwd" shows the password form and stores
        // "pwdphoneLogin". Any other tag shows the phone-code form and stores "pwd". For example,
        // tag "pwd" gives the password form, and the next tap gives the phone form.
        if ("pwd".equals(tvSwitchLogin.getTag())) {
            tvSwitchLogin.setTag("pwdphoneLogin");
            tvSwitchLogin.setText(getString(R.string.switch_phoneLogin));
            switchFragment(pwdFragment);
        } else {
            tvSwitchLogin.setTag("pwd");
            tvSwitchLogin.setText(getString(R.string.switch_pwdLogin));
            switchFragment(phoneFragment);
        }
    }

    /**
     * 切换fragment：未添加时先添加到R.id.fl_container，再隐藏其余fragment并显示目标fragment
     */
    private void switchFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the fragment only once, under the tag that onCreate looks for.
        // commitAllowingStateLoss avoids an exception if this runs after the state was saved.
        if (!fragment.isAdded())
            fragmentManager.beginTransaction().add(R.id.fl_container, fragment, fragment == pwdFragment ? "pwd" : "phoneLogin").commitAllowingStateLoss();
        // Hiding both forms and then showing the target leaves one form visible. This is committed
        // after the add, so the fragment is already in the container when it is shown.
        fragmentManager.beginTransaction().hide(pwdFragment).hide(phoneFragment).show(fragment).commitAllowingStateLoss();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.tv_switchLogin) {
            switchLogin();
        }
    }
}
