/*
 * Map screen for editing the shop's address. It pins the cached shop location, or the built-in
 * default, then checks location permission and GPS before turning on the my-location layer.
 * Tapping the address opens a text search (request 100), whose result moves the pin and sets the
 * city, address and coordinates. Confirming posts the address and coordinates only when the texts
 * differ from the originals kept in the views' tags, then writes the reply into the cached
 * "shopInfo" and closes. A GPS toggle and a return to the screen both rerun the permission check,
 * which leads back into location().
 */
package com.cyvinex.takeoutbusiness.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.SearchFormTextBean;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.util.GPS_Interface;
import com.cyvinex.takeoutbusiness.util.GPS_Presenter;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ninetripods.aopermission.permissionlib.util.SettingUtil;

/**
 * 地图界面   依赖Location权限
 * */
public class MapsActivity extends BaseActivity implements OnMapReadyCallback, GPS_Interface {

    /**
     * Set only in onMapReady, so the map calls in location() and onActivityResult expect the map
     * to have loaded.
     */
    private GoogleMap mMap;
    /**
     * Replaced by the cached shop coordinates in initId and by a search result in
     * onActivityResult. Whatever values these hold are the ones submitAddress sends.
     */
    private double mLatitude=13.7637;  //曼谷经纬度
    private double mLongitude=100.467643;
    private GPS_Presenter gps_presenter;
    private boolean located;  //当前是否定位到位置

    private TextView tvCity, tv_address;
    /**
     * Set only from a search result. submitAddress copies it into the cached city name.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_update_shopaddress);

        bindToolBar();
        // Must run before the map is requested, so the first marker uses the cached shop
        // coordinates rather than the defaults.
        initId();

        gps_presenter = new GPS_Presenter(this, this);  //监听GPS开启关闭的工具类

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // getMapAsync calls onMapReady once the map has loaded.
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng latLng = new LatLng(mLatitude, mLongitude);
        // Pins the current coordinates with the app's icon and centres the view there at zoom 15.
        mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        // Location is requested only once the map exists, because location() turns on map
        // controls.
        MapsActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    public void location() {     // 设置并获取定位数据
        // With GPS off, a dialog that cannot be dismissed by an outside tap offers the system
        // location settings or closes the screen. Coming back from settings goes through
        // onRestart, which checks again.
        if (!gps_presenter.gpsIsOpen(mContext)) {
            AlertDialog ad = new AlertDialog.Builder(mContext)
                    .setMessage(getString(R.string.start_gps))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
            ad.setCanceledOnTouchOutside(false);
            ad.show();
        } else {
            //显示我的位置按钮
            mMap.setMyLocationEnabled(true);
            //显示缩放按钮
            mMap.getUiSettings().setZoomControlsEnabled(true);
            getDevice();
        }
    }

    @Override
    public void gpsSwitchState(boolean gpsSwitchState) {
        // Called by the GPS presenter when GPS is switched. Rechecking the permission leads back
        // to location(), so turning GPS on enables the location layer without reopening the
        // screen.
        MapsActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    /**
     * The last known location can be null. A non-null fix only sets located, and the pin and
     * camera stay where they are.
     */
    private void getDevice() {
        // 获取最后已知的位置，当前没有可用位置时可能为null
        LocationServices.getFusedLocationProviderClient(this)
                .getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            if (!located) {   //只处理一次定位结果
                                located = true;
                            }
                        }
                    }
                });
    }


    private void initId() {
        tvCity = findViewById(R.id.tv_city);
        // The city line is hidden but still holds text, which is passed to the search screen and
        // compared in submitAddress.
        tvCity.setVisibility(View.GONE);
        tv_address = findViewById(R.id.tv_address);
        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MapsTextSearchActivity.class);  //地图文字搜索
                intent.putExtra("city",tvCity.getText().toString());  //传递当前城市
                intent.putExtra("address",tv_address.getText().toString());   //传递当前地址
                // Request code 100 is the one onActivityResult handles.
                startActivityForResult(intent, 100);
            }
        });
        findViewById(R.id.tv_certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });

        // Fills the texts from the cached shop info and copies them into the tags as originals.
        // With no cache, the texts and tags keep what the layout gives them.
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(this, "shopInfo");
        if (shopInfo != null) {
            String cityName = shopInfo.getCity_name();
            tvCity.setText(cityName);
            tvCity.setTag(cityName);
            String shopAddress = shopInfo.getShop_address();
            tv_address.setText(shopAddress);
            tv_address.setTag(shopAddress);
            mLatitude = shopInfo.getShop_lat();
            mLongitude = shopInfo.getShop_log();
        }
    }

    /**
     * 提交地址
     */
    private void submitAddress() {
        String address = tv_address.getText().toString();
        if (TextUtils.isEmpty(address)) {
            // An empty address shows the field's hint as the message and submits nothing.
            ToastUtils.showToast(mContext, tv_address.getHint().toString());
            return;
        }

        //tag中保存的是原始的城市和地址，未修改时直接关闭
        String cityStr = (String) tvCity.getTag();
        String addressStr = (String) tv_address.getTag();
        // Saves only when the city or address text changed. For example, tags "A"/"B" with texts
        // "A"/"C" post a request, while unchanged texts just close the screen.
        if (!TextUtils.equals(cityStr, tvCity.getText().toString()) || !TextUtils.equals(addressStr, address)) {
            mLoadingDialog.show();
            // The coordinates sent are those from the last search, or else the cached or default
            // ones.
            RetrofitUtils.create().saveShopAddress(address, mLatitude, mLongitude).enqueue(new JsonCallBack<ShopBean>(true) {
                @Override
                public void success(ShopBean obj) {
                    mLoadingDialog.dismiss();
                    // Updates the cached copy in place: the address comes from the reply, and the
                    // city and coordinates come from this screen. Without a cache, nothing is
                    // written.
                    ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
                    if (shopInfo != null) {
                        shopInfo.setShop_address(obj.getShop_address());
                        shopInfo.setCity_name(city);
                        shopInfo.setShop_lat(mLatitude);
                        shopInfo.setShop_log(mLongitude);
                        PrefsUtils.saveObject(mContext, "shopInfo", shopInfo);
                    }
                    finish();
                }

                @Override
                public void failure() {
                    // On failure the dialog closes but the screen stays open for another try.
                    mLoadingDialog.dismiss();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MapsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void refusePermission(){    //拒绝了定位权限时提示去设置
        String msg = getString(R.string.locationPermission);
        String tipsTitle = getString(R.string.prompt);
        String gotoSetting = getString(R.string.goToSettings);
        String cancel = getString(R.string.cancel);

        // Go to settings opens the app's settings page, and cancel closes the map screen.
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(mContext)
                .setTitle(tipsTitle)
                .setMessage(msg)
                .setPositiveButton(gotoSetting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SettingUtil.go2Setting(mContext);
                    }
                })
                .setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rechecks on return, for example from system settings, so a newly granted permission or
        // newly enabled GPS takes effect.
        MapsActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // A result without data is ignored.
            if (data == null) return;
            SearchFormTextBean.ResultsBean resultsBean = (SearchFormTextBean.ResultsBean) data.getSerializableExtra("result");
            city = data.getStringExtra("city");   //获取搜索的城市
            tvCity.setText(city);
            tv_address.setText(resultsBean.getName());
            SearchFormTextBean.ResultsBean.GeometryBean.LocationBean location = resultsBean.getGeometry().getLocation();
            if (location != null) {
                // Removes the old pin so only the chosen place is marked, then moves the camera
                // there at zoom 15.5.
                mMap.clear();
                // These coordinates become the ones that submitAddress posts.
                mLatitude = location.getLat();
                mLongitude = location.getLng();
                LatLng latLng = new LatLng(mLatitude, mLongitude);
                CameraPosition mCameraPosition = new CameraPosition.Builder().target(latLng)
                        .zoom(15.5f).build();
                mMap.addMarker(new MarkerOptions().position(new LatLng(mLatitude, mLongitude))
                        .title(resultsBean.getName())
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_pin)));
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
            }
        }
    }
}
