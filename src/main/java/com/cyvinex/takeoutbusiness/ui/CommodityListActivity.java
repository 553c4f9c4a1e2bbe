/*
 * Lists the commodities of one dish category, whose name and id arrive as the intent extras
 * "dishTypeName" and "dishTypeId". Each row can be opened for editing, deleted, or sent to its
 * up/down endpoint with the shelves button. initData wires the adapter and asks
 * DishesNamePresenter to load the category, and the results come back through successChild. Every
 * server action and the choice of edit screen branch on the platform type held in AppSingle, which
 * DishesActivity sets, so takeout, mall and hotel each use their own endpoints and screens. After
 * a successful delete or up/down call, and on any CommodityEvent, the list is refreshed through
 * onRefresh.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.AppConfig;
import com.cyvinex.takeoutbusiness.api.AppConfigKt;
import com.cyvinex.takeoutbusiness.api.CommodityInvoke;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppSingle;
import com.cyvinex.takeoutbusiness.base.BaseListActivity;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.CommodityListBean;
import com.cyvinex.takeoutbusiness.decoration.IntervalDecoration;
import com.cyvinex.takeoutbusiness.event.CommodityEvent;
import com.cyvinex.takeoutbusiness.hotel.HotelGoodEditAct;
import com.cyvinex.takeoutbusiness.mvp.DishesNamePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.shop.CommodityActivity;
import com.cyvinex.takeoutbusiness.shop.ShopGoodEditAct;
import com.cyvinex.takeoutbusiness.util.DrawableUtil;
import com.cyvinex.takeoutbusiness.util.ImgUtil;
import com.cyvinex.takeoutbusiness.util.ToastUtils;
import com.google.gson.Gson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class CommodityListActivity extends BaseListActivity<List<CommodityListBean>, CommodityListBean> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Input fields of the add-commodity dialog. They are reassigned each time showCommodityPop
     * inflates a new layout and are read by addCommodity, so addCommodity only works after the
     * dialog has been shown.
     */
    private TextView tvCommodityName, tvCommodityNum, tvCommodityPrice;

    /**
     * Registers with the default EventBus after super.onCreate so that commodityEvent receives
     * posted CommodityEvents. It is paired with the unregister in onDestroy; without that, the bus
     * would keep a reference to the finished activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The dialog built by showCommodityPop, kept in a field so its submit and cancel listeners can
     * dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * dishTypeName is only filled inside titleBar and type_id only in initData. The footer and row
     * click handlers read both fields at click time.
     */
    private String dishTypeName, type_id;

    /**
     * Reads the category name from the intent and, as a side effect, stores it in dishTypeName
     * besides returning it as the title.
     */
    @Override
    protected String titleBar() {
        dishTypeName = getIntent().getStringExtra("dishTypeName");
        return dishTypeName;
    }

    @Override
    protected BasePresenter<List<CommodityListBean>> createPresenter() {
        return new DishesNamePresenter(this);
    }

    /**
     * The footer reuses the add-category layout with its text changed to add_commodity. Its click
     * opens the platform's edit screen with a CommodityInvoke whose commodity is null, unlike row
     * clicks, which pass the tapped item.
     */
    @Override
    protected void initData() {
        int offset = getResources().getDimensionPixelOffset(R.dimen.c10);
        mRecyclerView.addItemDecoration(new IntervalDecoration(offset));
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_dished, mRecyclerView, false);
        TextView tvAddCate = footerView.findViewById(R.id.tv_addCate);
        tvAddCate.setText(getString(R.string.add_commodity));
        tvAddCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type_id is read when the footer is tapped, not when the listener is created, so
                // it sees the value assigned further down in initData.
                CommodityInvoke invoke = new CommodityInvoke(type_id, dishTypeName, null);
                AppConfig.INSTANCE.appStart(mContext, goCommodityInvokeCls(), invoke, false);
            }
        });
        mAdapter.addFooterView(footerView);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // Load more is turned off on the adapter, so reaching the end of the list does not request
        // another page.
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter);

        // The category id must be read before startLoad, which receives it as its argument.
        type_id = getIntent().getStringExtra("dishTypeId");
        mPresenter.startLoad(type_id);
    }

    // Edit screen for the current platform type
    protected Class<?> goCommodityInvokeCls() {
        // Defaults to CommodityActivity. Mall picks ShopGoodEditAct and hotel picks
        // HotelGoodEditAct, while takeout or any other platform type keeps the default.
        Class<?> cls = CommodityActivity.class;
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            cls = CommodityActivity.class;
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            cls = ShopGoodEditAct.class;
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            cls = HotelGoodEditAct.class;
        }
        return cls;
    }

    /**
     * Binds one row: the image, the name and the formatted stock count, plus child clicks on
     * tv_delete and tv_shelves that onItemChildClick handles.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommodityListBean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        ImgUtil.into(mContext, item.getDish_img(), iv_img);
        helper.setText(R.id.tv_commodity, item.getDish_name())
                .setText(R.id.tv_num, getString(R.string.inventoryNum, item.getNum()));

        helper.addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_shelves);

        // A status1 equal to "2" gets the statusColor outline and the Shelves label; any other
        // value, null included, gets the grey c_999 outline and the TakeOff label. Both branches
        // set the background, colour and text, so a recycled row never keeps the other state's
        // look.
        if ("2".equals(item.getStatus1())) {
            GradientDrawable orderUnSelected = DrawableUtil.createHollowRectDrawable(mContext, R.color.colorWhite, R.color.statusColor, R.dimen.c5);
            TextView tv = helper.getView(R.id.tv_shelves);
            tv.setBackground(orderUnSelected);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.statusColor));
            helper.setText(R.id.tv_shelves, getString(R.string.Shelves));
        } else {
            GradientDrawable orderSelected = DrawableUtil.createHollowRectDrawable(mContext, R.color.colorWhite, R.color.c_999, R.dimen.c5);
            TextView tv = helper.getView(R.id.tv_shelves);
            tv.setBackground(orderSelected);
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.c_999));
            helper.setText(R.id.tv_shelves, getString(R.string.TakeOff));
        }
    }

    /**
     * With isRefresh set, the adapter's data is replaced; otherwise the new items are appended.
     */
    @Override
    public void successChild(List<CommodityListBean> data) {
        if (isRefresh) {
            mAdapter.replaceData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    /**
     * Builds a fresh dialog on each call and re-points the three input fields at its views. Submit
     * dismisses the dialog first and then runs addCommodity, which reads the text from the
     * dismissed views; they keep their contents after dismissal.
     */
    private void showCommodityPop() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View layout = View.inflate(mContext, R.layout.dialog_add_commodity, null);

        tvCommodityName = layout.findViewById(R.id.tv_commodity_name);
        tvCommodityNum = layout.findViewById(R.id.tv_commodity_num);
        tvCommodityPrice = layout.findViewById(R.id.tv_price);
        TextView tvSubmit = layout.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                addCommodity();
            }
        });

        TextView tvCancel = layout.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        builder.setView(layout);
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Checks name, stock count and price in that order, stopping at the first empty one and
     * showing that field's hint as the toast. With all three filled, it builds a CommodityListBean
     * from them and the current category name and id.
     */
    private void addCommodity() {
        String commodityName = tvCommodityName.getText().toString();
        if (TextUtils.isEmpty(commodityName)) {
            ToastUtils.showToast(mContext, tvCommodityName.getHint().toString());
            return;
        }
        String commodityNum = tvCommodityNum.getText().toString();
        if (TextUtils.isEmpty(commodityNum)) {
            ToastUtils.showToast(mContext, tvCommodityNum.getHint().toString());
            return;
        }
        String commodityPrice = tvCommodityPrice.getText().toString();
        if (TextUtils.isEmpty(commodityPrice)) {
            ToastUtils.showToast(mContext, tvCommodityPrice.getHint().toString());
            return;
        }

        CommodityListBean bean = new CommodityListBean();
        bean.setType_name(dishTypeName);
        bean.setType_id(type_id);
        bean.setDish_name(commodityName);
        bean.setNum(commodityNum);
        bean.setPrice(commodityPrice);
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_commodite;
    }

    /**
     * Routes child clicks by view id: tv_delete goes to deleteCommodity and tv_shelves to
     * shelvesCommodity. A null item, such as for a position outside the data, is ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        CommodityListBean item = (CommodityListBean) adapter.getItem(position);
        if (item == null) return;
        if (R.id.tv_delete == view.getId()) {
            deleteCommodity(item);
        } else if (R.id.tv_shelves == view.getId()) {
            shelvesCommodity(item);
        }
    }

    /**
     * Shows the loading dialog, then picks the up/down endpoint that matches the platform type for
     * this commodity id. On success the list is refreshed through onRefresh; on failure only the
     * loading dialog is dismissed. If the platform type matches none of the three, no request is
     * sent.
     */
    private void shelvesCommodity(CommodityListBean bean) {
        mLoadingDialog.show();
        Call<BaseBean> call = null;
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().up_downCommodity(bean.getId());
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().up_downMallCommodity(bean.getId());
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().up_downHotelCommodity(bean.getId());
        }
        if (call != null) {
            call.enqueue(new NoDataCallBack() {
                @Override
                public void success() {
                    onRefresh();
                }

                @Override
                public void fail() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Same flow as shelvesCommodity but with the platform's delete endpoint: refresh on success,
     * dismiss the loading dialog on failure.
     */
    private void deleteCommodity(CommodityListBean bean) {
        mLoadingDialog.show();
        Call<BaseBean> call = null;
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().deleteCommodity(bean.getId());
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().deleteMallCommodity(bean.getId());
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().deleteHotelCommodity(bean.getId());
        }
        if (call != null) {
            call.enqueue(new NoDataCallBack() {
                @Override
                public void success() {
                    onRefresh();
                }

                @Override
                public void fail() {
                    mLoadingDialog.dismiss();
                }
            });
        }
    }

    /**
     * Opens the platform's edit screen with a CommodityInvoke that carries the tapped item along
     * with the category id and name. Nothing is opened when the item is null.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommodityListBean item = (CommodityListBean) adapter.getItem(position);
        Log.e("bean", new Gson().toJson(item));
        CommodityInvoke invoke = new CommodityInvoke(type_id, dishTypeName, item);
        if (item == null) return;
        AppConfigKt.appStart(mContext, goCommodityInvokeCls(), invoke, false);
    }

    /**
     * Delivered on the main thread, so onRefresh can touch the list views whichever thread posted
     * the CommodityEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commodityEvent(CommodityEvent event) {
        onRefresh();
    }
}
