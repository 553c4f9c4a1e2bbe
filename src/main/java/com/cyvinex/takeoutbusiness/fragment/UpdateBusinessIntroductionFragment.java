/*
 * Edits the shop introduction, kept as business_desc in the cached shopInfo. initData first
 * derives a shorter hint from a string resource, then prefills the field from the cache. Save
 * sends the text to saveShopDesc. On success, the returned business_desc is copied into the cached
 * object and the host activity closes.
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

public class UpdateBusinessIntroductionFragment extends BaseFragment implements View.OnClickListener {
    EditText etContent;
    TextView tvSave;

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shopintroduce;
    }

    @Override
    protected void initData() {
        // The hint is the resource text cut before its first full-width opening parenthesis; for
        // example, a text "Intro（up to N chars）" gives "Intro". If that character is absent,
        // indexOf returns -1 and substring throws. The exception is caught and printed, and the
        // layout's own hint stays.
        try {
            String text = getString(R.string.please_write_shopIntroduction);
            int index = text.indexOf("（");
            etContent.setHint(text.substring(0, index));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener is registered after the hint step, so a failure there cannot stop saving
        // from working.
        tvSave.setOnClickListener(this);
        ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
        if (shopBean != null) {
            etContent.setText(shopBean.getBusiness_desc());
        }

    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // The toast reuses the hint, which is the trimmed text whenever the cut above
            // succeeded.
            ToastUtils.showToast(mActivity, etContent.getHint().toString());
            return;
        }

        mLoadingDialog.show();
        // The callback is created without the boolean argument that the other update screens pass.
        RetrofitUtils.create().saveShopDesc(content).enqueue(new JsonCallBack<ShopBean>() {
            @Override
            public void success(ShopBean bean) {
                mLoadingDialog.dismiss();
                // Only business_desc is replaced in the re-read cache. With nothing cached nothing
                // is saved, but the activity still finishes.
                ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                if (shopBean != null) {
                    shopBean.setBusiness_desc(bean.getBusiness_desc());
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
