/*
 * Base screen for a refreshable, paged list driven by a presenter. onCreate sets up the toolbar,
 * the swipe-refresh layout and a RecyclerView whose BaseQuickAdapter lets a subclass bind rows
 * through convert, then creates the presenter and calls initData. Pull-to-refresh and load-more
 * set isRefresh and ask the presenter for data. The presenter answers through the Contract.PV
 * methods, where success stops the progress indicators before passing the data to successChild. T
 * is the type the presenter delivers and E the type of one list row.
 */
package com.cyvinex.takeoutbusiness.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;
import com.cyvinex.takeoutbusiness.ui.BaseActivity;
import com.cyvinex.takeoutbusiness.util.MyToolBar;

public abstract class BaseListActivity<T, E> extends BaseActivity implements Contract.PV<T>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public BaseQuickAdapter<E, BaseViewHolder> mAdapter;
    public BasePresenter<T> mPresenter;
    /**
     * True for the first load and after a pull-to-refresh, false after a load-more; subclasses can
     * read it in successChild to tell which request produced the data.
     */
    public boolean isRefresh = true;
    public LinearLayout mLlContainer;

    protected abstract int layoutResId();
    protected abstract BasePresenter<T> createPresenter();
    protected abstract void convert(BaseViewHolder helper, E item);
    protected abstract void initData();
    protected abstract String titleBar();
    public abstract void successChild(T data);

    /**
     * Empty-state view, inflated once in onCreate and reused by every noData call; tvNoData is its
     * text view, public so subclasses can change the message.
     */
    private View inflate;
    public TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baselist);
        bindToolbar(titleBar());
        mLlContainer = findViewById(R.id.ll_container);
        mRefreshLayout = findViewById(R.id.swipeRefresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Passing the RecyclerView with attach set to false gives the view layout params without
        // adding it; the adapter attaches it later as the empty view.
        inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_nodata, mRecyclerView, false);
        tvNoData = inflate.findViewById(R.id.tv_noData);
        // layoutResId is the layout of one row, not of the screen.
        mAdapter = new ListAdapter(layoutResId());
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Created after the adapter and listeners exist, so initData and any early presenter reply
        // find them in place.
        mPresenter = createPresenter();
        initData();
    }

    public void bindToolbar(String title) {
        MyToolBar toolBar = findViewById(R.id.toolBar);
        toolBar.setTvTitle(title).setIconOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's work before the views are torn down; the null check covers a
        // createPresenter that returned null.
        if (mPresenter != null) mPresenter.cancel();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        mPresenter.onRefresh();
    }

    /**
     * Final, so every reply stops the refresh spinner, ends the load-more state and closes any
     * loading dialog before subclass code runs.
     */
    @Override
    public final void success(T data) {
        mRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
        successChild(data);
    }

    @Override
    public void noData() {
        mAdapter.setEmptyView(inflate);
    }

    @Override
    public void moreEnd() {
        // Tells the adapter there is no more data, so it stops requesting further pages.
        mAdapter.loadMoreEnd();
    }

    @Override
    public void hideProgress() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Set before the presenter call, so the flag already describes this request when success
        // arrives.
        isRefresh = false;
        mPresenter.onLoadMore();
    }

    /**
     * Forwards row binding to the activity's abstract convert, so subclasses bind rows without
     * writing their own adapter.
     */
    private class ListAdapter extends BaseQuickAdapter<E, BaseViewHolder> {

        ListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, E item) {
            BaseListActivity.this.convert(helper, item);
        }
    }
}
