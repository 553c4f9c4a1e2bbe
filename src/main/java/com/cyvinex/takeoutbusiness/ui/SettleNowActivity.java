/*
 * Shows the shop's balance above a list of settlement records, each with its review status, and
 * opens the withdraw screen. The header is inflated into the base list container and the balance
 * is read from the "shopInfo" object in prefs. Loading starts through SettleRecordPresenter; its
 * results arrive in successChild and each record is rendered through convert. A WithDrawEvent on
 * the EventBus re-reads the stored shop info, updates the balance and refreshes the list.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.BaseApp;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.base.BaseListActivity;
import com.cyvinex.takeoutbusiness.bean.SettleBean;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.decoration.IntervalDecoration;
import com.cyvinex.takeoutbusiness.event.WithDrawEvent;
import com.cyvinex.takeoutbusiness.mvp.SettleRecordPresenter;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.cyvinex.takeoutbusiness.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettleNowActivity extends BaseListActivity<List<SettleBean>, SettleBean> {

    TextView tvMoney;
    CardView cvWithDraw;
    /**
     * The last shop info read from prefs; replaced when a WithDrawEvent finds newer stored data.
     */
    private ShopBean bean;

    @Override
    protected String titleBar() {
        return getString(R.string.settle);
    }

    @Override
    protected BasePresenter<List<SettleBean>> createPresenter() {
        return new SettleRecordPresenter(this);
    }


    @Override
    protected void initData() {
        // Row spacing is the c1 dimension, converted to pixels.
        int offset = getResources().getDimensionPixelSize(R.dimen.c1);
        mRecyclerView.addItemDecoration(new IntervalDecoration(offset));
        // With a non-null root, inflate attaches the header and returns that root, so the lookups
        // below search the whole container and find the header's views.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.activity_settlenow, mLlContainer);
        tvMoney = inflate.findViewById(R.id.tv_money);
        cvWithDraw = inflate.findViewById(R.id.cv_withDraw);
        bean = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
        // When no shop info is stored, the balance stays blank, the withdraw card and toolbar get
        // no click handlers and the list is never loaded.
        if (bean != null) {
            tvMoney.setText(String.format("%s %s", BaseApp.currenCode, StringUtil.getStr(bean.getMoney())));
            cvWithDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettleNowActivity.this.startActivity(new Intent(mContext, WithDrawActivity.class));
                }
            });
            View toolBar = findViewById(R.id.toolBar);
            toolBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mPresenter.startLoad();
        }
    }


    @Override
    protected int layoutResId() {
        return R.layout.item_settlenow;
    }

    @Override
    public void successChild(List<SettleBean> settleBeans) {
        // A refresh replaces the rows; any other load appends them after the existing ones.
        if (isRefresh) mAdapter.replaceData(settleBeans);
        else mAdapter.addData(settleBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettleBean item) {
        helper.setText(R.id.tv_meta, item.getMeta())
                .setText(R.id.tv_amount, item.getAmount())
                .setText(R.id.tv_reason, item.getReason())
                .setText(R.id.tv_create_time, item.getCreat_time());

        TextView tvState = helper.getView(R.id.tv_status);
        // Status 3 reads as refused, 2 as passed, and any other value as pending review.
        int status = item.getStatus();
        if (status == 3) tvState.setText(getString(R.string.Refuse));
        else if (status == 2) tvState.setText(getString(R.string.Passed));
        else tvState.setText(getString(R.string.pendingReview));
        // The reason line is shown only for refused records.
        helper.getView(R.id.tv_reason).setVisibility(status == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber below stops receiving
        // events once the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it writes to tvMoney. If shop info is missing from
     * prefs, the event is ignored and the old balance stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void withDrawEvent(WithDrawEvent withDrawEvent) {
        ShopBean shopInfo = (ShopBean) PrefsUtils.getObject(mContext, "shopInfo");
        if (shopInfo != null) {
            bean = shopInfo;
            tvMoney.setText(String.format("%s %s", BaseApp.currenCode, StringUtil.getStr(bean.getMoney())));
            // Reloads the list so a new withdrawal record shows up.
            onRefresh();
        }
    }
}
