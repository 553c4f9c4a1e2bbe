/*
 * Edits the shop's business hours as free text. The text is prefilled from the cached shopInfo and
 * sent to saveBusinessTime on save. On success, the returned business_time is written into the
 * cached object and the host activity closes. A failure only closes the loading dialog.
 */
package com.cyvinex.takeoutbusiness.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.contract.BasePresenter;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

public class UpdateBusinessTimeFragment extends BaseFragment implements View.OnClickListener {

    EditText etContent;
    TextView tvSave;

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shoptime;
    }

    @Override
    protected void initData() {
        tvSave.setOnClickListener(this);
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
        // With no cache the field starts empty and the hint stays visible.
        if (shopInfo != null) {
            etContent.setText(shopInfo.getBusiness_time());
        }
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString();
        // The emptiness check applies to the raw text, so input made only of spaces passes and is
        // sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mActivity, etContent.getHint().toString());
            return;
        }

        mLoadingDialog.show();
        RetrofitUtils.create().saveBusinessTime(content).enqueue(new JsonCallBack<ShopBean>(true) {
            @Override
            public void success(ShopBean bean) {
                mLoadingDialog.dismiss();
                // Only business_time is replaced in the re-read cache. The activity finishes even
                // when nothing is cached.
                ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                if (shopBean != null) {
                    shopBean.setBusiness_time(bean.getBusiness_time());
                    PrefsUtils.saveObject(mActivity, "shopInfo", shopBean);
                }
                mActivity.finish();
            }

            @Override
            public void failure() {
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
