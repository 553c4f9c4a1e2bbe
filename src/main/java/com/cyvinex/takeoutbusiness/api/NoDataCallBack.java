/*
 * Callback base for endpoints whose reply carries only a state and a message. The message of every
 * parsed reply is toasted; state 200 calls success, and anything else, including HTTP errors and
 * null bodies, calls fail. Both hooks do nothing by default, so a subclass overrides just the one
 * it needs. ApiException failures get the same 10004 logout handling as JsonCallBack.
 */
package com.cyvinex.takeoutbusiness.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.event.LogoutEvent;
import com.cyvinex.takeoutbusiness.ui.LoginActivity;
import com.cyvinex.takeoutbusiness.util.ActivityManager;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NoDataCallBack implements Callback<BaseBean> {
    @Override
    public final void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
        if (response.isSuccessful()) {
            BaseBean result = response.body();
            if (result != null) {
                int state = result.getState();
                // Shown before the state check, so success messages are toasted too, unlike
                // JsonCallBack's default.
                showPrompt(result.getMsg());
                if (state == 200) {
                    success();
                    return;
                }
            }
        }
        fail();
    }

    @Override
    public final void onFailure(Call<BaseBean> call, Throwable t) {
        if (t instanceof ApiException) {
            customState(((ApiException) t).getCode(), t.getMessage());
        } else {
            showPrompt(t.getMessage());
        }
        // fail runs in both branches, after any logout redirect or toast.
        fail();
    }

    public void success() {
    }

    public void fail() {
    }

    private void customState(int code, String error) {
        Context context = ActivityManager.getActivityManager().getTopActivity();
        if (code == 10004) {
            PrefsUtils.setBoolean(context, "isLogin", false);
            PrefsUtils.saveObject(context, "shopInfo", null);
            EventBus.getDefault().post(new LogoutEvent());
            context.startActivity(new Intent(context, LoginActivity.class));
        } else if (code == 400) {
            ToastUtils.showToast(context, error);
        } else {
            ToastUtils.showToast(context, error);
        }
    }

    private void showPrompt(String prompt) {
        Activity activity = ActivityManager.getActivityManager().getTopActivity();
        // When no activity is on top, the prompt is silently dropped.
        if (activity != null) {
            ToastUtils.showToast(activity, prompt);
        }
    }
}
