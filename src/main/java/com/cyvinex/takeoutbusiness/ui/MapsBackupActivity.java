/*
 * Lets the shop pick its address on a Google map under a fixed pin. initId loads the saved shop
 * before the map is requested, so the map opens on the shop's coordinates. Each finger lift
 * reverse-geocodes the point under the pin on a background thread, shows its locality and passes
 * the address to a text search; the results fill a list of at most three visible rows. Picking a
 * result sets the address text and the static coordinates, which submitAddress sends when the city
 * or address differs from the saved ones. Location access runs through
 * MapsBackupActivityPermissionsDispatcher, which calls back location() or refusePermission().
 */
package com.cyvinex.takeoutbusiness.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.adapter.AddressListAdapter;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.OkHttpClientManager;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.SearchFormTextBean;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.util.GPS_Interface;
import com.cyvinex.takeoutbusiness.util.GPS_Presenter;
import com.cyvinex.takeoutbusiness.util.LogUtils;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.ToastUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ninetripods.aopermission.permissionlib.util.SettingUtil;

import java.util.List;
import java.util.Locale;

/**
 * 搜索地址
 */

public class MapsBackupActivity extends BaseActivity implements OnMapReadyCallback, GPS_Interface {

    private GoogleMap mMap;

    /**
     * Static, so the values outlive this activity: a later instance with no saved shop starts from
     * whatever the previous one left, not from these defaults.
     */
    private static double mLatitude = 13.7637;
    private static double mLongitude = 100.467643;
    /**
     * Pin drawn over the map; the map point under its center is what each finger lift looks up.
     */
    private ImageView ivPin;
    private GPS_Presenter gps_presenter;
    private TextView tvCity, tv_address;
    private AddressListAdapter addressListAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_backup);
        bindToolBar();
        initId();

        //初始化gps监听
        gps_presenter = new GPS_Presenter(this, this);
        // By now initId has replaced the coordinates with the saved shop's, so onMapReady places
        // the marker there.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gps_presenter != null)
            gps_presenter.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        LatLng sydney = new LatLng(mLatitude, mLongitude);
        // The marker stays at the starting coordinates; later lookups don't move it.
        mMap.addMarker(new MarkerOptions().position(sydney));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
        // Checked only after mMap is set, because location() dereferences it.
        MapsBackupActivityPermissionsDispatcher.locationWithPermissionCheck(this);

    }

    /**
     * On every finger lift anywhere on screen, once the map is ready, the map point under the pin
     * is read and reverse-geocoded. The event is still passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mMap == null) break;
                int left = ivPin.getLeft();
                int right = ivPin.getRight();
                int top = ivPin.getTop();
                int bottom = ivPin.getBottom();
                // Pin center in its parent's pixels: with left 100, right 160 and no translation,
                // x = 100 + 60 / 2 = 130; integer division drops the half pixel of an odd width.
                int x = (int) (ivPin.getX() + (right - left) / 2);
                int y = (int) (ivPin.getY() + (bottom - top) / 2);
                // Turns that pixel into a map coordinate using the camera as it stands at the
                // lift.
                LatLng latLng = mMap.getProjection().fromScreenLocation(new Point(x, y));
                refreshUI(latLng);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refreshUI(LatLng latLng) {
        // Geocoder lookups block, so each lift starts its own thread; several can run at once, and
        // their results reach the UI in the order they finish.
        new Thread() {
            @Override
            public void run() {
                Address address = getAddress(mContext, latLng.latitude, latLng.longitude);
                // A null address (no match or a failed lookup) leaves the city and the list
                // unchanged.
                if (address != null) {
                    LogUtils.e(address.toString());
                    // Views may only be touched on the UI thread, so the city text and the search
                    // start are posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvCity.setText(address.getLocality());
                            findPlaceFromText(address);
                        }
                    });
                }
            }
        }.start();
    }

    private void findPlaceFromText(final Address address) {
        OkHttpClientManager.getInstance().getTextSearch(address, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onResponse(SearchFormTextBean response) {
                // Each response replaces the whole list, and the list is then resized to its new
                // item count.
                addressListAdapter.replaceData(response.getResults());
                setRecyclerViewHeight(mContext,recyclerView);
            }
        });
    }

    /**
     * Returns the first match, or null when there is no match or any exception occurs, including
     * one from a null list. It blocks on I/O, so callers here run it off the UI thread.
     */
    public static Address getAddress(Context context, double latitude, double longitude) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                return addresses.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reached through the dispatcher once location permission is held, which setMyLocationEnabled
     * needs. With GPS off it shows a dialog offering the location settings or closing the page.
     * Otherwise it enables the my-location layer and zoom buttons and moves to the last known
     * position.
     */
    public void location() {
        //权限允许之后获取位置信息
        if (!gps_presenter.gpsIsOpen(mContext)) {
            AlertDialog ad = new AlertDialog.Builder(mContext)
                    .setMessage(getString(R.string.start_gps))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // On return from settings, onRestart runs the permission check again,
                            // which calls this method again and skips the dialog if GPS is now on.
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .create();
            // Outside taps can't close it, so the user picks a button or presses back.
            ad.setCanceledOnTouchOutside(false);
            ad.show();
        } else {
            mMap.setMyLocationEnabled(true);//显示我的位置按钮
            mMap.getUiSettings().setZoomControlsEnabled(true);// 显示放大缩小按钮.
            getDevice();
        }
    }

    /**
     * Called by the GPS presenter when the GPS switch changes. Re-running the check calls
     * location() again, which shows the dialog or enables the map layer to match the new state.
     */
    @Override
    public void gpsSwitchState(boolean gpsState) {
        //gps拔插状态回调
        MapsBackupActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    //初始化位置信息
    private void getDevice() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location != null) {
                            /*纬度 -90; 90
                            经度 -180; 180
                            获取用户当前位置*/
                            LatLng cur_location = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            // Only the camera moves, to zoom 15; the shown address is not
                            // refreshed until the next finger lift.
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cur_location,
                                    15));
                        }
                    }
                });
    }

    private void initId() {
        tvCity = findViewById(R.id.tv_city);
        tv_address = findViewById(R.id.tv_address);
        ivPin = findViewById(R.id.iv_pin);
        recyclerView = findViewById(R.id.recyclerView);
        // Item changes won't resize the list on their own; setRecyclerViewHeight sets its height
        // explicitly.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        addressListAdapter = new AddressListAdapter();

        recyclerView.setAdapter(addressListAdapter);
        addressListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchFormTextBean.ResultsBean resultsBean = (SearchFormTextBean.ResultsBean) adapter.getItem(position);
                if (resultsBean != null) {
                    tv_address.setText(resultsBean.getVicinity());
                    // The picked place's coordinates go into the statics that submitAddress sends;
                    // a pick does not change the city text.
                    mLatitude = resultsBean.getGeometry().getLocation().getLat();
                    mLongitude = resultsBean.getGeometry().getLocation().getLng();
                }
            }
        });

        tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.tv_certain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAddress();
            }
        });

        // The saved shop fills the fields and coordinates. The tags keep the original city and
        // address so submitAddress can tell whether either was changed.
        ShopBean shopBean = (ShopBean) PrefsUtils.getObject(this, "shopInfo");
        if (shopBean != null) {
            String city_name = shopBean.getCity_name();
            tvCity.setText(city_name);
            tvCity.setTag(city_name);
            String shop_address = shopBean.getShop_address();
            tv_address.setText(shop_address);
            tv_address.setTag(shop_address);
            mLatitude = shopBean.getShop_lat();
            mLongitude = shopBean.getShop_log();
        }
    }

    private void submitAddress () {
        final String address = tv_address.getText().toString();
        // An empty address shows the field's hint as a toast and sends nothing.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showToast(mContext, tv_address.getHint().toString());
            return;
        }
        String cityStr = (String) tvCity.getTag();
        String addressStr = (String) tv_address.getTag();
        // Without a saved shop the tags are null, which counts as changed.
        if (tvCity.getText().toString().equals(cityStr) && address.equals(addressStr)) {
            finish();
            return;
        }
        // Stays shown until either callback dismisses it.
        mLoadingDialog.show();
        // The coordinates sent are the static fields: the saved shop's, or the picked place's.
        RetrofitUtils.create().saveShopAddress(address, mLatitude, mLongitude).enqueue(new JsonCallBack<ShopBean>(true) {
            @Override
            public void success(ShopBean response) {
                mLoadingDialog.dismiss();
                //修改后的地址信息
                ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
                if (shopBean != null) {
                    shopBean.setShop_address(response.getShop_address());
                    PrefsUtils.saveObject(mContext, "shopInfo", shopBean);
                }
                finish();
            }

            @Override
            public void failure() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Forwards every result; the dispatcher ignores codes other than its own.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        MapsBackupActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Offered by the dispatcher after a denial the system won't ask about again: one button opens
     * the app's settings, the other closes this page.
     */
    public void refusePermission() {
        String locationPermission = getString(R.string.locationPermission);
        String prompt = getString(R.string.prompt);
        String goToSettings = getString(R.string.goToSettings);
        String cancel = getString(R.string.cancel);

        new android.support.v7.app.AlertDialog.Builder(mContext)
                .setTitle(prompt)//提示
                .setMessage(locationPermission)//设置显示的内容
                .setPositiveButton(goToSettings, new DialogInterface.OnClickListener() {//添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                        dialog.dismiss();
                        SettingUtil.go2Setting(mContext);
                    }
                }).setNegativeButton(cancel, new DialogInterface.OnClickListener() {//添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//响应事件
                        dialog.dismiss();
                finish();
                    }
                }).create().show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from the settings screens opened by location() or
        // refusePermission(), so a permission granted or GPS enabled there takes effect. If
        // permission is still missing, it is requested again.
        MapsBackupActivityPermissionsDispatcher.locationWithPermissionCheck(this);
    }

    /**
     * 设置高度
     */
    public static void setRecyclerViewHeight(Context context, RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Height covers at most three rows plus half a row. If the row dimension is 90 px and
        // there are five items, 3 × 90 + 45 = 315 px; with no items only the 45 px half row
        // remains.
        int itemCount = adapter.getItemCount();
        if (itemCount > 3) {
            itemCount = 3;
        }
        int height = context.getResources().getDimensionPixelSize(R.dimen.c45);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = height * itemCount + height / 2;
        recyclerView.setLayoutParams(layoutParams);
    }
}
