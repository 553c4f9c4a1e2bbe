/*
 * Edits the shop address and hosts a map. initData prefills the address from the cached shopInfo
 * and asks the nested SupportMapFragment for its map; onMapReady receives that map into mMap. The
 * confirm button sends the address text to saveShopAddress. On success, the returned shop_address
 * is copied into the cached object and the host activity closes.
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class UpdateShopAddressFragment extends BaseFragment implements View.OnClickListener, OnMapReadyCallback {
    EditText etContent;
    TextView tvCertain;

    @Override
    protected int setLayout() {
        return R.layout.fragment_update_shopaddress;
    }

    @Override
    protected void initData() {
        tvCertain.setOnClickListener(this);
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
        if (shopInfo != null) {
            etContent.setText(shopInfo.getShop_address());
        }

        // getChildFragmentManager is used because the fragment with id map is declared inside this
        // fragment's own layout. getMapAsync returns at once and calls onMapReady later, once the
        // map is available.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View v) {
        String content = etContent.getText().toString();
        // An empty address shows the field's hint as a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(mActivity, etContent.getHint().toString());
            return;
        }

        mLoadingDialog.show();
        // Only the address text comes from the screen; the two numeric arguments are fixed in this
        // call.
        RetrofitUtils.create().saveShopAddress(content, 31.158711, 121.434244).enqueue(new JsonCallBack<ShopBean>(true) {
            @Override
            public void success(ShopBean bean) {
                mLoadingDialog.dismiss();
                // Only shop_address is replaced in the re-read cache. The activity finishes even
                // when no shopInfo is cached.
                ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mActivity, "shopInfo");
                if (shopBean != null) {
                    shopBean.setShop_address(bean.getShop_address());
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
    public void onMapReady(GoogleMap map) {
        // Keeps the map delivered by getMapAsync; before this callback runs, mMap is null.
        mMap = map;
        LatLng sydney = new LatLng(-34, 151);
        mMap.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Assigned only in onMapReady, so code that reads it must allow for null until the map is
     * ready.
     */
    private GoogleMap mMap;

}
