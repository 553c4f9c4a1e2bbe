/*
 * Shows the dish categories of the current platform and lets the user add, edit or delete them, or
 * open one to see its commodities. onCreate takes a HomeDishesInvoke from the intent and stores
 * its platform type in AppSingle. Every request here, and CommodityListActivity, reads that type
 * to choose between the takeout, mall and hotel endpoints. Adding and editing share one dialog,
 * whose inputs are kept in member fields and read back on submit. DishesPresenter loads the list,
 * results arrive in successChild, and each successful add, edit or delete is followed by
 * onRefresh.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.api.AppConfig;
import com.cyvinex.takeoutbusiness.api.HomeDishesInvoke;
import com.cyvinex.takeoutbusiness.api.NoDataCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppSingle;
import com.cyvinex.takeoutbusiness.base.BaseListActivity;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.DishTypeBean;
import com.cyvinex.takeoutbusiness.decoration.IntervalDecoration;
import com.cyvinex.takeoutbusiness.mvp.DishesPresenter;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.util.ToastUtils;

import java.util.List;

import retrofit2.Call;

public class DishesActivity extends BaseListActivity<List<DishTypeBean>, DishTypeBean> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * The add/edit dialog currently shown, kept so its submit and cancel listeners can dismiss it.
     */
    private AlertDialog alertDialog;

    /**
     * Intent payload read in onCreate; titleBar decodes its platform code again for the screen
     * title.
     */
    protected HomeDishesInvoke invoke;

    /**
     * invoke is read and the platform type stored before super.onCreate, so both are in place if
     * the base class calls titleBar or other overrides during creation. The intent must carry a
     * HomeDishesInvoke under BUNDLE_DATA_KEY, since invoke is dereferenced at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        invoke = getIntent().getParcelableExtra(AppConfig.INSTANCE.getBUNDLE_DATA_KEY());
        AppSingle.Companion.getInstance().setHomePlatType(OrderPlatEn.Companion.fromCode(invoke.getPlatType()));
        super.onCreate(savedInstanceState);
    }

    /**
     * The title is the dishesTitle of the platform decoded from the invoke's code.
     */
    @Override
    protected String titleBar() {
        return OrderPlatEn.Companion.fromCode(invoke.getPlatType()).dishesTitle();
    }

    @Override
    protected BasePresenter<List<DishTypeBean>> createPresenter() {
        return new DishesPresenter(this);
    }

    /**
     * The footer's add button opens the dialog in add mode. Load more is off, and startLoad takes
     * no argument, unlike the category-scoped load in CommodityListActivity.
     */
    @Override
    protected void initData() {
        int offset = getResources().getDimensionPixelOffset(R.dimen.c10);
        mRecyclerView.addItemDecoration(new IntervalDecoration(offset));
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.layout_add_dished, mRecyclerView, false);
        TextView tvAddCate = footerView.findViewById(R.id.tv_addCate);
        tvAddCate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCate();
            }
        });
        mAdapter.addFooterView(footerView);
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(mAdapter);
        mPresenter.startLoad();
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_dishes;
    }

    /**
     * Binds the category name and its formatted dish count, and registers tv_delete and tv_edit as
     * child clicks for onItemChildClick.
     */
    @Override
    protected void convert(BaseViewHolder helper, DishTypeBean item) {
        helper.setText(R.id.tv_cate, item.getShop_dish_name())
                .setText(R.id.tv_num, getString(R.string.dishNum, item.getNum()));
        helper.addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_edit);
    }

    /**
     * isRefresh selects between replacing the adapter data and appending to it.
     */
    @Override
    public void successChild(List<DishTypeBean> data) {
        if (isRefresh) {
            mAdapter.replaceData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    /**
     * Passing a null bean puts showCatePop in add mode.
     */
    private void addCate() {
        showCatePop(null);
    }

    /**
     * Inputs of the most recently inflated category dialog. addDishType and editDishType read
     * them, so they must run after showCatePop has assigned them.
     */
    private TextView tvDishName, tvOrder;

    /**
     * Builds a new dialog on each call. With a bean, the fields are prefilled from its name and
     * order and submit edits that bean; with null, they stay empty and submit adds a category.
     * Submit dismisses the dialog before the inputs are read, and the views keep their text after
     * dismissal.
     */
    private void showCatePop(DishTypeBean bean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View layout = View.inflate(mContext, R.layout.dialog_addcate, null);

        tvDishName = layout.findViewById(R.id.tv_shop_dish_name);
        tvOrder = layout.findViewById(R.id.tv_order);
        if (bean != null) {
            tvDishName.setText(bean.getShop_dish_name());
            tvOrder.setText(bean.getOrder());
        }

        // Fixed when the dialog is built, so submit chooses edit or add according to how the
        // dialog was opened.
        boolean isEdit = bean != null;

        TextView tvSubmit = layout.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (isEdit) {
                    editDishType(bean);
                } else {
                    addDishType();
                }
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
     * Validates the name, then the order, toasting the hint of the first empty field and sending
     * nothing. Otherwise it posts to the current platform's add endpoint. Success hands the values
     * to the two-argument overload; failure only dismisses the loading dialog.
     */
    private void addDishType() {
        final String dishName = tvDishName.getText().toString();
        if (TextUtils.isEmpty(dishName)) {
            ToastUtils.showToast(mContext, tvDishName.getHint().toString());
            return;
        }
        final String order = tvOrder.getText().toString();
        if (TextUtils.isEmpty(order)) {
            ToastUtils.showToast(mContext, tvOrder.getHint().toString());
            return;
        }
        mLoadingDialog.show();
        Call<BaseBean> call = null;
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().addDishType(dishName, order);
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().addMallDishType(dishName, order);
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().addHotelDishType(dishName, order);
        }

        if (call != null) {
            call.enqueue(new NoDataCallBack() {
                @Override
                public void success() {
                    mLoadingDialog.dismiss();
                    addDishType(dishName, order);
                }

                @Override
                public void fail() {
                    mLoadingDialog.dismiss();
                }
            });
        }


    }

    /**
     * Runs after the server accepts the new category. It fills a DishTypeBean with the name, the
     * order and a count of 0, then asks for a fresh list through onRefresh.
     */
    private void addDishType(String dishName, String order) {
        DishTypeBean bean = new DishTypeBean();
        bean.setShop_dish_name(dishName);
        bean.setNum(0);
        bean.setOrder(order);
        onRefresh();
    }

    /**
     * Routes child clicks: tv_edit reopens the dialog prefilled with the tapped category, and
     * tv_delete removes it. A null item is ignored.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        DishTypeBean item = (DishTypeBean) adapter.getItem(position);
        if (item == null) return;
        if (view.getId() == R.id.tv_edit) {
            showCatePop(item);
        } else if (view.getId() == R.id.tv_delete) {
            deleteDishes(item);
        }
    }

    /**
     * Deletes by category id through the platform's endpoint, and returns early without a request
     * when the platform type matches none of the three. Success refreshes the list; failure
     * dismisses the loading dialog.
     */
    private void deleteDishes(DishTypeBean bean) {
        mLoadingDialog.show();
        Call<BaseBean> call = null;
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().deleteDishType(bean.getId());
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().deleteMallDishType(bean.getId());
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().deleteHotelDishType(bean.getId());
        }
        if (call == null) return;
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

    /**
     * Uses the same validation as addDishType, then sends the category id with the new name and
     * order to the platform's edit endpoint. Success dismisses the loading dialog and refreshes.
     */
    private void editDishType(DishTypeBean bean) {
        final String dishName = tvDishName.getText().toString();
        if (TextUtils.isEmpty(dishName)) {
            ToastUtils.showToast(mContext, tvDishName.getHint().toString());
            return;
        }
        final String order = tvOrder.getText().toString();
        if (TextUtils.isEmpty(order)) {
            ToastUtils.showToast(mContext, tvOrder.getHint().toString());
            return;
        }

        mLoadingDialog.show();
        Call<BaseBean> call = null;
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
            call = RetrofitUtils.create().editDishType(bean.getId(), dishName, order);
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
            call = RetrofitUtils.create().editMallDishType(bean.getId(), dishName, order);
        }
        if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
            call = RetrofitUtils.create().editHotelDishType(bean.getId(), dishName, order);
        }
        if (call != null) {
            call.enqueue(new NoDataCallBack() {
                @Override
                public void success() {
                    mLoadingDialog.dismiss();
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
     * Opens CommodityListActivity for the tapped category, passing its name and id as the
     * dishTypeName and dishTypeId extras that screen reads.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DishTypeBean item = (DishTypeBean) adapter.getItem(position);
        if (item == null) return;
        startActivity(new Intent(mContext, CommodityListActivity.class)
                .putExtra("dishTypeName", item.getShop_dish_name())
                .putExtra("dishTypeId", item.getId()));
    }
}
