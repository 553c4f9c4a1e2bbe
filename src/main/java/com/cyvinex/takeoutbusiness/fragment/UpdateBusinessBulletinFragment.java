/*
 * Edits the shop bulletin. The text is prefilled from the shopInfo object cached in preferences
 * and sent to saveShopBulletin on save. On success, the bulletin returned by the server is written
 * back into that cached object and the host activity closes. On failure the screen stays open with
 * the text intact.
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

public class UpdateBusinessBulletinFragment extends BaseFragment implements View.OnClickListener {
    EditText etContent;
    TextView tvSave;

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shoppost;
    }

    @Override
    protected void initData() {
        tvSave.setOnClickListener(this);
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
        // With no cached shopInfo the field starts empty and shows its layout hint.
        if (shopInfo != null) {
            etContent.setText(shopInfo.getBusiness_bulletin());
        }
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString();
        // An empty field shows its own hint as the toast text and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mActivity, etContent.getHint().toString());
            return;
        }
        mLoadingDialog.show();
        RetrofitUtils.create().saveShopBulletin(content).enqueue(new JsonCallBack<ShopBean>(true) {
            @Override
            public void success(ShopBean bean) {
                mLoadingDialog.dismiss();
                // The cache is re-read here and only the bulletin is replaced, so the other cached
                // fields stay as stored. With no cached shopInfo nothing is saved, but the
                // activity still finishes.
                ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                if (shopBean != null) {
                    shopBean.setBusiness_bulletin(bean.getBusiness_bulletin());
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
