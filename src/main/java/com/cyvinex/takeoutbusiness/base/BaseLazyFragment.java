package com.cyvinex.takeoutbusiness.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager fragment whose data loads only when it is first shown: lazyLoad runs initData once the
 * view exists (after onActivityCreated) and the pager has made the page visible. The root view is
 * inflated once and reused when the pager attaches the page again.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;
    private View mRootView;
    /** True between onActivityCreated and onDestroyView, i.e. subclasses finished view setup. */
    private boolean isPrepared;
    /** initData ran; page re-selection must not run it again (OrderMainFg would add its tabs twice). */
    private boolean isDataInitialized;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = initView(inflater, container, savedInstanceState);
        }
        // A kept view may still hang on its old container.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so subclass setup is done before the first load.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        isPrepared = false;
        super.onDestroyView();
    }

    /** Loads once the page is both prepared and visible; later calls do nothing. */
    protected void lazyLoad() {
        if (isPrepared && getUserVisibleHint() && !isDataInitialized) {
            isDataInitialized = true;
            initData();
        }
    }
}
