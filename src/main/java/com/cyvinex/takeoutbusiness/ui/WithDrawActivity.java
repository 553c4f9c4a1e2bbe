/*
 * Collects an amount, a bank name and a bank number, sends the withdrawal, and on success chains a
 * shop-info fetch before closing. submit checks the three fields in order. The withdrawal's
 * success leads into refreshShopInfo, and both outcomes of that fetch go through done, which hides
 * the dialog, posts WithDrawEvent and finishes. A failed withdrawal only hides the dialog and
 * leaves the form filled in.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.event.WithDrawEvent;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Requests a withdrawal to a bank account. On success the cached shop info is re-fetched so the
 * settlement screen shows the new balance when WithDrawEvent reaches it.
 */
public class WithDrawActivity extends BaseActivity {

    private EditText etAmount;
    private EditText etBankName;
    private EditText etBankNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        bindToolBar();
        toolBar.setTvTitle(R.string.with_draw);
        etAmount = findViewById(R.id.et_amount);
        etBankName = findViewById(R.id.et_bank_name);
        etBankNumber = findViewById(R.id.et_bank_number);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Each field is trimmed before the empty check, so input made only of whitespace is rejected
     * and the trimmed text is what gets sent. The amount goes out as text with no numeric check
     * here.
     */
    private void submit() {
        String amount = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showToast(mContext, getString(R.string.hint_amount));
            return;
        }
        String bankName = etBankName.getText().toString().trim();
        if (TextUtils.isEmpty(bankName)) {
            ToastUtils.showToast(mContext, getString(R.string.hint_bank_name));
            return;
        }
        String bankNumber = etBankNumber.getText().toString().trim();
        if (TextUtils.isEmpty(bankNumber)) {
            ToastUtils.showToast(mContext, getString(R.string.hint_bank_number));
            return;
        }
        // The dialog stays up across both requests: fail dismisses it, and after success only done
        // does.
        mLoadingDialog.show();
        // NoDataCallBack itself toasts the server's message.
        RetrofitUtils.create().withDraw(amount, bankName, bankNumber).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                refreshShopInfo();
            }

            @Override
            public void fail() {
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * The withdrawal is done either way; a failed re-fetch only leaves the old cached balance.
     */
    private void refreshShopInfo() {
        RetrofitUtils.create().getInfo().enqueue(new JsonCallBack<ShopBean>() {
            @Override
            public void success(ShopBean shop) {
                // Saving comes before done, so the cache already holds the new shop data when the
                // event is posted.
                PrefsUtils.saveObject(mContext, "shopInfo", shop);
                done();
            }

            @Override
            public void failure() {
                done();
            }
        });
    }

    /**
     * Shared ending for both fetch outcomes. The dialog is dismissed before finish, so it is
     * closed before its window goes away.
     */
    private void done() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        EventBus.getDefault().post(new WithDrawEvent());
        finish();
    }
}
