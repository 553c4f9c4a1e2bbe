/*
 * Retrofit callback base for endpoints that return data. It unwraps BaseBean, treats state 200 as
 * success and passes the payload to success. Any other outcome ends in failure, with a toast for a
 * non-200 state. Transport errors of type ApiException go through customState, which on code 10004
 * clears the stored login and shop info, posts LogoutEvent and opens LoginActivity. Toasts are
 * shown on the top activity that ActivityManager reports.
 */
package com.cyvinex.takeoutbusiness.api;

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

public abstract class JsonCallBack<E> implements Callback<BaseBean<E>> {
    /**
     * When true, the server message is toasted on success as well; a non-200 state is toasted
     * whatever this is set to.
     */
    private boolean showPrompt = false;

    public JsonCallBack() {
    }

    public JsonCallBack(boolean showPrompt) {
        this.showPrompt = showPrompt;
    }

    @Override
    public void onResponse(Call<BaseBean<E>> call, Response<BaseBean<E>> response) {
        // An HTTP error status or a null body skips the toast and goes straight to failure().
        if (response.isSuccessful()) {
            BaseBean<E> result = response.body();
            if (result != null) {
                int state = result.getState();
                if (state == 200) {
                    if (showPrompt)
                        ToastUtils.showToast(ActivityManager.getActivityManager().getTopActivity(), result.getMsg());
                    success(result.getData());
                    // Returning here stops the shared failure() call below from also firing.
                    return;
                } else {
                    ToastUtils.showToast(ActivityManager.getActivityManager().getTopActivity(), result.getMsg());
                }
            }
        }
        failure();
    }

    @Override
    public void onFailure(Call<BaseBean<E>> call, Throwable t) {
        t.printStackTrace();
        if (t instanceof ApiException) {
            customState(((ApiException) t).getCode(), t.getMessage());
            // failure() runs after customState, so on code 10004 it fires after LoginActivity has
            // been started.
            failure();
        } else {
            ToastUtils.showToast(ActivityManager.getActivityManager().getTopActivity(), t.getMessage());
            failure();
        }
    }

    public abstract void success(E e);

    public abstract void failure();

    /**
     * Both branches other than 10004 only toast the error text.
     */
    private void customState(int code, String error) {
        Context context = ActivityManager.getActivityManager().getTopActivity();
        // The login flag and cached shop are cleared before LogoutEvent is posted, so subscribers
        // already see the logged-out state.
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
}
