/*
 * Fragment version of the paged list base, built on BaseLazyFragment. initView inflates a fixed
 * layout holding the swipe-refresh layout and the RecyclerView. onViewCreated then wires the
 * adapter, the load-more listener and the presenter once and calls initChildData. The base class's
 * initData hook is routed to startLoadData, and after the first successful result lazyLoad no
 * longer calls the base implementation. Refresh and load-more set isRefresh and call the
 * presenter, which replies through the Contract.PV methods.
 */
package com.cyvinex.takeoutbusiness.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;

public abstract class BaseListFragment<T, E> extends BaseLazyFragment implements Contract.PV<T>, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public BaseQuickAdapter<E, BaseViewHolder> mAdapter;
    public BasePresenter<T> mPresenter;
    public boolean isRefresh = true;
    /**
     * Guards onViewCreated so the adapter, listeners and presenter are set up at most once per
     * fragment instance.
     */
    private boolean isViewCreated = false;
    /**
     * Set by the first success and not cleared in this class; from then on lazyLoad skips the base
     * implementation.
     */
    private boolean isLoaded = false;

    protected abstract int layoutResId();

    protected abstract BasePresenter<T> createPresenter();

    protected abstract void convert(BaseViewHolder helper, E item);

    protected abstract void startLoadData();

    protected abstract void initChildData();

    public abstract void successChild(T data);

    /**
     * Final, so subclasses supply only the row layout through layoutResId; the fragment's own
     * layout is fixed.
     */
    @Override
    protected final View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baselist, container, false);
        mRefreshLayout = view.findViewById(R.id.swipeRefresh);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isViewCreated) {
            isViewCreated = true;
            mRefreshLayout.setOnRefreshListener(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new ListAdapter(layoutResId());
            mAdapter.setOnLoadMoreListener(this, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The presenter comes after the adapter, so replies triggered from initChildData find
            // the list ready.
            mPresenter = createPresenter();
            initChildData();
        }
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        mPresenter.onRefresh();
    }

    @Override
    public final void success(T data) {
        // Marks the fragment as loaded before the UI updates, which makes later lazyLoad calls
        // skip the base class.
        isLoaded = true;
        mRefreshLayout.setRefreshing(false);
        mAdapter.loadMoreComplete();
        successChild(data);
    }

    @Override
    protected void lazyLoad() {
        if (!isLoaded) super.lazyLoad();
    }

    @Override
    protected final void initData() {
        startLoadData();
    }

    @Override
    public void noData() {
        // A fresh empty view is inflated on every call, unlike the activity base, which reuses a
        // single one.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_nodata, mRecyclerView, false);
        mAdapter.setEmptyView(inflate);
    }

    @Override
    public void moreEnd() {
        mAdapter.loadMoreEnd();
    }

    @Override
    public void hideProgress() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Set before the presenter call, so the flag matches this request when success arrives.
        isRefresh = false;
        mPresenter.onLoadMore();
    }

    private class ListAdapter extends BaseQuickAdapter<E, BaseViewHolder> {

        ListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, E item) {
            BaseListFragment.this.convert(helper, item);
        }
    }
}
