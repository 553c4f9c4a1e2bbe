/*
 * Lets the user change the shop name. initData fills the field from the shop object cached under
 * "shopInfo", and a tap on the save view sends the entered text to the server. On success the
 * cached object takes the name the server returned, is saved back, and the host activity closes.
 * On failure only the loading dialog is dismissed. initData relies on etShopName and tvSave
 * already being bound.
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

public class UpdateShopNameFragment extends BaseFragment implements View.OnClickListener {


    EditText etShopName;
    TextView tvSave;



    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shopname;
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
        if (userInfo!=null){
            etShopName.setText(userInfo.getShop_name());
        }
    }



    @Override
    public void onClick(View view) {
        final String str = etShopName.getText().toString();
        if (TextUtils.isEmpty(str)) {
            // With empty input, the field's hint text is shown as the toast and no request is
            // sent.
            ToastUtils.showToast(mActivity, etShopName.getHint().toString());
            return;
        }

        mLoadingDialog.show();
        RetrofitUtils.create().saveShopName(
                str)
                .enqueue(new JsonCallBack<ShopBean>(true) {
                    @Override
                    public void success(ShopBean data) {
                        mLoadingDialog.dismiss();
                        // The cache is read again here, so only the shop name changes and its
                        // other fields are kept. If nothing is cached, nothing is written.
                        ShopBean userInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                        if (userInfo!=null){
                            // Stores the name from the response, not the typed text.
                            userInfo.setShop_name(data.getShop_name());
                            PrefsUtils.saveObject(mActivity, "shopInfo",userInfo);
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
