/*
 * Merchant home dashboard that shows today's turnover, order count and balance above a
 * three-column grid of feature tiles that open other screens. onCreate builds the grid and then
 * fetches the shop info. On success it stores the currency code in BaseApp, and refreshUI fills
 * the figures and caches the object under "shopInfo", which onRestart reuses without a new
 * request. The banner tile goes through MainActivityPermissionsDispatcher, which calls either
 * banner() or dealPermission(). banner() opens an upload dialog, and updateBanner posts each
 * single-image result.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvinex.takeoutbusiness.BaseApp;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.adapter.MainAdapter;
import com.cyvinex.takeoutbusiness.api.HomeDishesInvoke;
import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppConfigKt;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.bean.UpLoadImage;
import com.cyvinex.takeoutbusiness.contract.presenter.MainPresenter;
import com.cyvinex.takeoutbusiness.decoration.GridDividerItemDecoration;
import com.cyvinex.takeoutbusiness.proxy.UploadProxy;
import com.cyvinex.takeoutbusiness.util.DrawableUtil;
import com.cyvinex.takeoutbusiness.util.FontManager;
import com.cyvinex.takeoutbusiness.util.NeverAskAgainUtil;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.StringUtil;
import com.tang.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    ImageView ivSet;
    TextView tvTurnover;
    TextView tvNumOfOrder;
    TextView tvAccountBalance;

    TextView tvSettleNow;
    RecyclerView recyclerView;

    /**
     * Tile codes in display order. onItemClick matches these exact strings, so a new code needs a
     * branch there. Nine codes in three columns make three rows.
     */
    private String[] cateIds = {"order", "dishes", "shop.hotel", "shop", "statistics", "shop.mall", "evaltation", "active","banner"};
    private UploadProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        recyclerView.addItemDecoration(new GridDividerItemDecoration(mContext));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));//固定3列
        // Copies the array into a growable list for the adapter, separate from cateIds.
        List<String> mList = new ArrayList<>(Arrays.asList(cateIds));
        MainAdapter mainAdapter = new MainAdapter(mList);
        recyclerView.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(this);
        //创建一个空心的矩形
        GradientDrawable bgDrawable = DrawableUtil.createHollowRectDrawable(mContext, android.R.color.transparent, R.color.colorWhite, R.dimen.c11);
        tvSettleNow.setBackground(bgDrawable);
        tvSettleNow.setOnClickListener(this);

        mPresenter = new MainPresenter(this);


        ivSet.setOnClickListener(this);
        //获取主页的店铺信息
        mLoadingDialog.show();
        RetrofitUtils.create().getInfo().enqueue(new JsonCallBack<ShopBean>() {
            @Override
            public void success(ShopBean obj) {
                mLoadingDialog.dismiss();
                // Set before refreshUI, because the turnover and balance texts are both formatted
                // with this code.
                BaseApp.currenCode=obj.getCurrency_code();
                refreshUI(obj);
            }

            @Override
            public void failure() {
                mLoadingDialog.dismiss();
            }
        });

        NiceSpinner niceSpinner = findViewById(R.id.spinner);
        FontManager.fontSwitch(mContext, niceSpinner);

        AppConfigKt.showPrivacy(this);
    }

    private void refreshUI(ShopBean info) {
        // Cached under "shopInfo" for onRestart and for other screens that read the same key, such
        // as the address map screen.
        PrefsUtils.saveObject(mContext, "shopInfo", info);
        // Produces the currency code, a space, then the turnover. For example, code "THB" with a
        // turnover that getStr renders as "120" gives "THB 120".
        tvTurnover.setText(String.format("%s %s", BaseApp.currenCode,StringUtil.getStr(info.getBusiness_today())));
        tvNumOfOrder.setText(StringUtil.getStr(info.getBusiness_today_num()));
        String res = getString(R.string.accountBalancePlaceholders, BaseApp.currenCode,StringUtil.getStr(info.getMoney()));
        tvAccountBalance.setText(res);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter holds the cateIds list, so the item is one of those codes. A code without a
        // branch below does nothing.
        String cateCode = (String) adapter.getData().get(position);
        if ("order".equals(cateCode)) {
            startActivity(new Intent(mContext, OrderActivity.class));
        } else if ("dishes".equals(cateCode)) {
            // Takeout and mall both open DishesActivity, and only the platform code in the invoke
            // object tells them apart. Hotel opens its own category screen instead.
            HomeDishesInvoke invo = new HomeDishesInvoke(OrderPlatEn.takeout.getCode());
            com.cyvinex.takeoutbusiness.api.AppConfigKt.appStart(mContext, DishesActivity.class, invo, false);
        } else if ("shop.hotel".equals(cateCode)) {
            HomeDishesInvoke invo = new HomeDishesInvoke(OrderPlatEn.hotel.getCode());
            com.cyvinex.takeoutbusiness.api.AppConfigKt.appStart(mContext, com.cyvinex.takeoutbusiness.hotel.HotelCateHomeAct.class, invo, false);
        } else if ("shop.mall".equals(cateCode)) {
            HomeDishesInvoke invo = new HomeDishesInvoke(OrderPlatEn.mall.getCode());
            com.cyvinex.takeoutbusiness.api.AppConfigKt.appStart(mContext, DishesActivity.class, invo, false);
        } else if ("shop".equals(cateCode)) {
            startActivity(new Intent(mContext, ShopActivity.class));
        } else if ("statistics".equals(cateCode)) {
            startActivity(new Intent(mContext, StatisticsActivity.class));
        } else if ("evaltation".equals(cateCode)) {
            startActivity(new Intent(mContext, EvaluationActivity.class));
        } else if ("active".equals(cateCode)) {
            startActivity(new Intent(mContext, ActiveActivity.class));
        }else if ("banner".equals(cateCode)) {
            // banner() runs only after storage and camera access are granted.
            MainActivityPermissionsDispatcher.bannerWithPermissionCheck(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_set) {
            startActivity(new Intent(mContext, SetActivity.class));
        } else if (view.getId() == R.id.tv_SettleNow) {
            startActivity(new Intent(mContext, SettleNowActivity.class));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reads the cached copy rather than the network, so the figures show whatever was last
        // saved to "shopInfo".
        ShopBean shopBean = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
        if (shopBean != null) {
            refreshUI(shopBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to the dispatcher, which acts only on its own banner request code.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void banner() {
        // Created once and reused, so the callback is registered a single time however often the
        // tile is tapped.
        if(mProxy==null){
            mProxy=new UploadProxy(this);
            mProxy.setCallBack(mLoadingDialog, new UploadProxy.CallBack() {
                @Override
                public void parts(UpLoadImage res) {
                    // Each uploaded image is posted straight away as the new banner.
                    updateBanner(res);
                }

                @Override
                public void partsList(List<UpLoadImage> resList) {

                }
            });
        }
        mProxy.showDialog();
    }

    /**
     * Shows the camera-permission message through the never-ask-again dialog.
     */
    public void dealPermission(){
        String msg =getString(R.string.cameraPermission);
        new NeverAskAgainUtil().showDialog(mContext,msg);
    }

    private void updateBanner(UpLoadImage res) {
        mLoadingDialog.show();
        // Sends the uploaded image's path. Both callbacks only close the loading dialog.
        RetrofitUtils.create().saveBanner(res.getPath()).enqueue(new NoDataCallBack() {
            @Override
            public void success() {
                mLoadingDialog.dismiss();
            }

            @Override
            public void fail() {
                mLoadingDialog.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Returning without calling super keeps the default back action from finishing the
                // activity, so the dashboard stays alive in the background.
                moveTaskToBack(true);//返回键只将应用退到后台
                return false;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
