/*
 * Lets the user change the shop's business price. initData fills the field from the shop object
 * cached under "shopInfo", and a tap on the save view sends the entered text as the new price. On
 * success the cached object takes the price the server returned, is saved back, and the host
 * activity closes. On failure only the loading dialog is dismissed. initData relies on etContent
 * and tvSave already being bound.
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

public class UpdateStartPriceFragment extends BaseFragment implements View.OnClickListener {


    EditText etContent;
    TextView tvSave;

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shopprice;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, and the request is made directly from onClick.
        return null;
    }

    @Override
    protected void initData() {

        tvSave.setOnClickListener(this);


        ShopBean userInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
        if (userInfo != null) {
            etContent.setText(userInfo.getBusiness_price());
        }

    }


    @Override
    public void onClick(View view) {
        final String str = etContent.getText().toString();
        if (TextUtils.isEmpty(str)) {
            // With empty input, the field's hint text is shown as the toast and no request is
            // sent.
            ToastUtils.showToast(mActivity, etContent.getHint().toString());
            return;
        }

        mLoadingDialog.show();
        RetrofitUtils.create().saveBusinessPrice(str)
                .enqueue(new JsonCallBack<ShopBean>(true) {
                    @Override
                    public void success(ShopBean data) {
                        mLoadingDialog.dismiss();
                        // The cache is read again here, so only the price changes and its other
                        // cached fields are kept. If nothing is cached, nothing is written.
                        ShopBean userInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                        if (userInfo != null) {
                            // Stores the price from the response, not the typed text.
                            userInfo.setBusiness_price(data.getBusiness_price());
                            PrefsUtils.saveObject(mActivity, "shopInfo", userInfo);
                        }

                        // The activity closes even when there was no cached object to update.
                        mActivity.finish();
                    }

                    @Override
                    public void failure() {
                        mLoadingDialog.dismiss();
                    }
                });
    }
}
