/*
 * Shows shop statistics as a two-column grid under a date-range header. The grid is first filled
 * from the cached ShopBean with eight name and value items. The header's query button converts the
 * chosen range to timestamps and asks the presenter, whose result comes back in successChild.
 * successChild overwrites only the two total items, found by their keys, so the today, 7-day and
 * 30-day figures keep their cached values.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.base.BaseListActivity;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.bean.StatisticeBean;
import com.cyvinex.takeoutbusiness.bean.StatisticeItemBean;
import com.cyvinex.takeoutbusiness.decoration.StatisticGridItemDecoration;
import com.cyvinex.takeoutbusiness.mvp.StatisticsPresenter;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.proxy.TimeProxy;
import com.cyvinex.takeoutbusiness.util.DateUtil;
import com.cyvinex.takeoutbusiness.util.LogUtil;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class StatisticsActivity extends BaseListActivity<StatisticeBean, StatisticeItemBean> {

    /**
     * Built in addHeaderView; getRangeData reads the selected range from it.
     */
    private TimeProxy timeProxy;
    private List<StatisticeItemBean> mItems = new ArrayList<>();
    /**
     * Keys marking the two items that successChild updates; items without a key keep their cached
     * values.
     */
    private String total = "business_total";
    private String total_num = "business_total_num";

    @Override
    protected String titleBar() {
        return getString(R.string.main_StoreStatistics);
    }

    @Override
    protected BasePresenter<StatisticeBean> createPresenter() {
        return new StatisticsPresenter(this);
    }

    @Override
    protected void initData() {
        mRecyclerView.addItemDecoration(new StatisticGridItemDecoration(mContext) {
            @Override
            protected boolean[] getItemSidesIsHaveOffsets(int itemPosition) {
                boolean[] sides = new boolean[]{false, false, false, false};
                if (itemPosition == 0) {
                    return sides;
                }
                switch (itemPosition % 2) {
                    case 0:
                        sides[0] = true;
                        sides[3] = true;
                        break;
                    case 1:
                        sides[2] = true;
                        sides[3] = true;
                        break;
                    default:
                        break;
                }
                return sides;
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // Items are built before replaceData below, and the header is added before the adapter is
        // set on the list.
        statistice();
        addHeaderView(mAdapter);

        //统一处理recyclerView
        int offset = getResources().getDimensionPixelOffset(R.dimen.c15);
        // The list gets horizontal padding of c15, a white background and wrap-content height.
        // Load-more and pull-to-refresh are turned off, since the items come only from the cache
        // and the range query.
        mRecyclerView.setPadding(offset, 0, offset, 0);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mRecyclerView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mAdapter.setEnableLoadMore(false);
        mAdapter.replaceData(mItems);
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void statistice() {
        // With no cache no items are made, and the grid shows only the header.
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
        if (shopInfo != null) {
            createModel(getString(R.string.main_Turnover), shopInfo.getBusiness_total(), total);
            createModel(getString(R.string.Orders_total), shopInfo.getBusiness_total_num(), total_num);
            createModel(getString(R.string.Turnover_today), shopInfo.getBusiness_today());
            createModel(getString(R.string.Orders_today), shopInfo.getBusiness_today_num());
            createModel(getString(R.string.Turnover_7), shopInfo.getBusiness_7());
            createModel(getString(R.string.Orders_7), shopInfo.getBusiness_7_num());
            createModel(getString(R.string.Turnover_30), shopInfo.getBusiness_30());
            createModel(getString(R.string.Orders_30), shopInfo.getBusiness_30_num());
        }
    }

    private void createModel(String name, String value) {
        createModel(name, value, null);
    }

    /**
     * key is null for the items that successChild must leave alone.
     */
    private void createModel(String name, String value, String key) {
        StatisticeItemBean bean = new StatisticeItemBean(name, value, key);
        mItems.add(bean);
    }

    @Override
    public void successChild(StatisticeBean bean) {
        // total.equals(key) is used so that a null key simply fails the test.
        for (StatisticeItemBean item : mItems) {
            String key = item.getKey();
            if (total.equals(key)) {
                item.setValue(bean.getBusiness_total());
            } else if (total_num.equals(key)) {
                item.setValue(bean.getBusiness_total_num());
            }
        }
        mAdapter.replaceData(mItems);
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_statistice;
    }

    @Override
    protected void convert(BaseViewHolder helper, StatisticeItemBean item) {
        helper.setText(R.id.tv_num, item.getValue());
        helper.setText(R.id.tv_title, item.getName());
    }

    private void addHeaderView(BaseQuickAdapter adapter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_statistic_header, mRecyclerView, false);
        adapter.addHeaderView(view);
        TextView start = view.findViewById(R.id.tv_start);
        TextView end = view.findViewById(R.id.tv_end);
        TextView inquire = view.findViewById(R.id.tv_inquire);
        timeProxy = new TimeProxy(mContext);
        timeProxy.init(start, end);
        inquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRangeData();
            }
        });

    }

    private void getRangeData() {
        // The proxy's string holds the start and end separated by a colon, read as s[0] and s[1];
        // an empty string sends no request.
        String timeStr = timeProxy.toString();
        if (!TextUtils.isEmpty(timeStr)) {
            LogUtil.d("time: ", timeStr);
            //视图操作 进度条
            String[] s = timeStr.split(":");
            try {
                // Both dates are converted before the dialog is shown, so a ParseException only
                // prints its trace and leaves no dialog open.
                String start = DateUtil.dateToStamp(s[0]);
                String end = DateUtil.dateToStamp(s[1]);
                mLoadingDialog.show();
                mPresenter.startLoad(start, end);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
