/*
 * Screen for creating a new commodity or editing an existing one. onCreate reads a CommodityInvoke
 * from the intent, and a null bean in it selects create mode; otherwise the form is prefilled from
 * that bean. On submit, the pack fee must be non-empty; then getParameterMap collects the form,
 * and addCommodity or editCommodity picks the endpoint from the app's current home platform
 * (takeout, mall or hotel). A successful request posts a CommodityEvent and closes the screen.
 * Picking an image passes a permission check before showImgPop, and the upload result is kept in
 * dish_img for the next submit.
 */
package com.cyvinex.takeoutbusiness.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.daimajia.slider.thirdUI.view.AutoSlippingSlider;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.AppConfig;
import com.cyvinex.takeoutbusiness.api.AppConfigKt;
import com.cyvinex.takeoutbusiness.api.CommodityInvoke;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppSingle;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.CommodityListBean;
import com.cyvinex.takeoutbusiness.bean.UpLoadImage;
import com.cyvinex.takeoutbusiness.event.CommodityEvent;
import com.cyvinex.takeoutbusiness.proxy.UploadProxy;
import com.cyvinex.takeoutbusiness.ui.BaseActivity;
import com.cyvinex.takeoutbusiness.util.NeverAskAgainUtil;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 商品编辑/创建
 */
public class CommodityActivity extends BaseActivity {
    /**
     * Shows the dish images, filled from the bean's image string when editing or from a freshly
     * uploaded list.
     */
    AutoSlippingSlider ivImg;
    TextView tvUploadPic; //上传图片
    TextView tvCommodityCates; //商品类别
    TextView tvCommodityName;  //商品名称
    TextView tvCommodityNum; //商品数量
    TextView tvPrice; //价格
    EditText tvPriceUnit; //单位
    EditText etPack; //打包费
    EditText etCommodityDesc; //商品描述
    TextView tvSubmitSave;
    /**
     * Null in create mode, and isCreate is derived from it in onCreate.
     */
    private CommodityListBean model;//编辑，模型不能为空
    private CommodityInvoke invoke;
    private boolean isCreate = true;  //创建？编辑
    /**
     * Set only by updateAvatar; while it is null or empty, getParameterMap leaves out the dish_img
     * key, even in edit mode.
     */
    private String dish_img;///上传成功的服务器地址数据
    /**
     * Created on the first showImgPop and then reused, so its callback is registered once.
     */
    private UploadProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity);
        // Must run after setContentView, because the fields are looked up in the inflated layout,
        // and initData uses them right after.
        ButterKnife.bind(this);
        invoke = getIntent().getParcelableExtra(AppConfig.INSTANCE.getBUNDLE_DATA_KEY());
        model = invoke.getBean();
        // For example, a null bean gives isCreate true and the title 添加商品; a non-null bean gives
        // false and 编辑商品.
        isCreate = model == null;
        bindToolBar();
        initData();
        String title = isCreate ? "添加商品" : "编辑商品";
        toolBar.setTvTitle(title);
    }


    private void initData() {
        // The category name from invoke is shown first; in edit mode the bean's type_name below
        // replaces it.
        tvCommodityCates.setText(invoke.getTypeName());//更新为获取到的商品分类
        tvUploadPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showImgPop runs at once if the permissions are already held; otherwise it runs
                // after the user grants them in the system prompt.
                CommodityActivityPermissionsDispatcher.showImgPopWithPermissionCheck(CommodityActivity.this);
            }
        });
        tvSubmitSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // In create mode every field except the category stays empty.
        if (isCreate) return;
        //编辑
        AppConfigKt.loadSlider(model.getDish_img(), ivImg);
        tvCommodityCates.setText(model.getType_name());//更新为获取到的商品分类
        tvCommodityName.setText(model.getDish_name());
        tvCommodityNum.setText(model.getNum());
        tvPrice.setText(model.getPrice());
        tvPriceUnit.setText(model.getUnit());
        // The pack fee is filled only when non-empty, so the field's hint stays visible, and
        // submit uses that hint as its message.
        String pack = model.getPack();
        if (!TextUtils.isEmpty(pack))
            etPack.setText(pack);

    }

    private void submit() {
        // The pack fee is the only field checked; when it is empty, the field's hint is shown as a
        // toast and nothing is sent.
        if (TextUtils.isEmpty(etPack.getText().toString())) {
            ToastUtils.showToast(mContext, etPack.getHint().toString());
            return;
        }
        if (isCreate) {
            addCommodity();
        } else {
            editCommodity();
        }
    }

    private void addCommodity() {
        // Either callback below dismisses this dialog once the request finishes.
        mLoadingDialog.show();
        Call<BaseBean> call = null;
        //外卖
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().addCommodity(getParameterMap());
        }
        //商超
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().addMallCommodity(getParameterMap());
        }
        //酒店
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().addHotelCommodity(getParameterMap());
        }
        if (call != null)
            call.enqueue(new NoDataCallBack() {
                @Override
                public void success() {
                    mLoadingDialog.dismiss();
                    // Posted on the default EventBus so subscribers learn that the commodity list
                    // changed before this screen closes.
                    EventBus.getDefault().post(new CommodityEvent());
                    finish();
                }

                @Override
                public void fail() {
                    mLoadingDialog.dismiss();
                }
            });
    }

    /**
     * Reads the form's current text when called. type_id comes from invoke, not from the UI;
     * type_name, dish_name, num, price, unit and pack are always put in, even when empty. For
     * example, an empty description and no upload give a map without the desc and dish_img keys.
     */
    private Map<String, String> getParameterMap() {
        String cates = tvCommodityCates.getText().toString();
        String name = tvCommodityName.getText().toString();
        String num = tvCommodityNum.getText().toString();
        String price = tvPrice.getText().toString();
        String pack = etPack.getText().toString();
        String desc = etCommodityDesc.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("type_id", invoke.getType());
        map.put("type_name", cates);
        map.put("dish_name", name);
        map.put("num", num);
        map.put("price", price);  //单位价格
        map.put("unit", tvPriceUnit.getText().toString());
        map.put("pack", pack);
        if (!TextUtils.isEmpty(dish_img))
            map.put("dish_img", dish_img);
        if (!TextUtils.isEmpty(desc))
            map.put("desc", desc);
        return map;
    }

    private void editCommodity() {
        mLoadingDialog.show();
        Call<BaseBean> call = null;
        //外卖
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            // Editing sends the bean's id with the same parameter map; model is non-null here
            // because isCreate was false.
            call = RetrofitUtils.create().editCommodity(model.getId(), getParameterMap());
        }
        //商超
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().editMallCommodity(model.getId(), getParameterMap());
        }
        //酒店
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().editHotelCommodity(model.getId(), getParameterMap());
        }
        if (call != null)
            call.enqueue(new NoDataCallBack() {
                @Override
                public void success() {
                    mLoadingDialog.dismiss();
                    EventBus.getDefault().post(new CommodityEvent());
                    finish();
                }

                @Override
                public void fail() {
                    mLoadingDialog.dismiss();
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // NOTE: delegate the permission handling to generated method
        CommodityActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showImgPop() {
        if (mProxy == null) {
            // The proxy is limited to the picture count configured in AppConfig.
            mProxy = new UploadProxy(this, AppConfig.INSTANCE.getPicMaxCount());
            mProxy.setCallBack(mLoadingDialog, new UploadProxy.CallBack() {


                @Override
                public void partsList(List<UpLoadImage> list) {
                    // Only the whole-batch callback is used; the single-image callback below does
                    // nothing.
                    updateAvatar(list);
                }

                @Override
                public void parts(UpLoadImage image) {
                }
            });
        }
        mProxy.showDialog();
    }

    private void updateAvatar(List<UpLoadImage> list) {
        // Dismisses the loading dialog that was handed to the proxy; a null list keeps the
        // previous dish_img and slider contents.
        mLoadingDialog.dismiss();
        if (list != null) {
            // The uploaded list is turned into one string and kept until the next submit sends it
            // as dish_img.
            dish_img = AppConfigKt.toUploadArrStr(list);
            AppConfigKt.loadSlider(list, ivImg);
        }
    }

    // 被永久拒绝授权的回调
    public void dealPermission() {
        // Called by the dispatcher when the permissions were denied and the system will no longer
        // show its prompt.
        String str = getString(R.string.cameraPermission);
        new NeverAskAgainUtil().showDialog(mContext, str);
    }

}
