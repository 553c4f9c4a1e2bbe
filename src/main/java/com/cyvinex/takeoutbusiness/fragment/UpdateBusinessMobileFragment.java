/*
 * Edits the shop's contact number together with its area prefix. Both are prefilled from the
 * cached shopInfo, and AreaProxy is attached to the prefix view. On save, the number and the
 * prefix text go to saveBusinessMobile. The values returned by the server are then stored back
 * into the cache and the host activity closes.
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
import com.cyvinex.takeoutbusiness.proxy.AreaProxy;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

public class UpdateBusinessMobileFragment extends BaseFragment implements View.OnClickListener {

    TextView areaView;
    EditText etContent;
    TextView tvSave;

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shopphone;
    }

    @Override
    protected void initData() {
        tvSave.setOnClickListener(this);
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
        // Prefill and AreaProxy both depend on the cache: with no shopInfo, areaView gets neither
        // text nor the proxy.
        if (shopInfo != null) {
            etContent.setText(shopInfo.getBusiness_mobile());
            areaView.setText(shopInfo.getPrefix_mobile());
            new AreaProxy().bind(areaView);
        }
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString();
        // The area code is read but not checked. Only the number must be non-empty, so an empty
        // prefix is sent as it is.
        String areaCode = areaView.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mActivity, etContent.getHint().toString());
            return;
        }

        // The dialog is dismissed in both callbacks below, so it never stays up after the request
        // ends.
        mLoadingDialog.show();
        RetrofitUtils.create().saveBusinessMobile(content, areaCode).enqueue(new JsonCallBack<ShopBean>(true) {
            @Override
            public void success(ShopBean bean) {
                mLoadingDialog.dismiss();
                ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                if (shopBean != null) {
                    // The number and its area code from the response are copied into the cached
                    // shopInfo. The screen closes even when nothing is cached.
                    shopBean.setBusiness_mobile(bean.getBusiness_mobile());
                    shopBean.setPrefix_mobile(bean.getPrefix_mobile());
                    PrefsUtils.saveObject(mActivity, "shopInfo", shopBean);
                }
                mActivity.finish();
            }

            @Override
            public void failure() {
                // The screen stays open with the entered number for another try.
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
