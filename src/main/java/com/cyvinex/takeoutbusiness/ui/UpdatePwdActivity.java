/*
 * Screen that asks for the old and the new password and sends both with the account name from
 * preferences. onCreate binds the two fields, which submit then reads. A successful reply closes
 * the screen; a failed one only hides the loading dialog.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

/**
 * Changes the password of the logged-in account (the "account" preference saved at login).
 */
public class UpdatePwdActivity extends BaseActivity {

    private EditText etOldPwd;
    private EditText etNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        bindToolBar();
        toolBar.setTvTitle(R.string.update_pwd);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etNewPwd = findViewById(R.id.et_new_pwd);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks the old password and then the new one, and stops at the first empty field with its
     * hint toast. Values are not trimmed, so a field holding only spaces passes the check and is
     * sent as typed.
     */
    private void submit() {
        String oldPwd = etOldPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.showToast(mContext, getString(R.string.hint_old_pwd));
            return;
        }
        String newPwd = etNewPwd.getText().toString();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtils.showToast(mContext, getString(R.string.hint_new_pwd));
            return;
        }
        // The dialog is shown before the request is queued and dismissed in both callbacks, so
        // either outcome closes it.
        mLoadingDialog.show();
        // NoDataCallBack itself toasts the server's message.
        RetrofitUtils.create().updatePwd(PrefsUtils.getString(mContext, "account"), oldPwd, newPwd)
                .enqueue(new NoDataCallBack() {
                    @Override
                    public void success() {
                        if (mLoadingDialog != null) mLoadingDialog.dismiss();
                        // Only success closes the screen; after a failure the typed passwords stay
                        // in place for another try.
                        finish();
                    }

                    @Override
                    public void fail() {
                        if (mLoadingDialog != null) mLoadingDialog.dismiss();
                    }
                });
    }
}
