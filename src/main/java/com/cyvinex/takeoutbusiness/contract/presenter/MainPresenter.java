package com.cyvinex.takeoutbusiness.contract.presenter;

import android.app.Activity;

import com.cyvinex.takeoutbusiness.contract.BasePresenter;

/**
 * Presenter of the home screen. The screen makes its own requests, so there is nothing to cancel.
 */
public class MainPresenter implements BasePresenter {
    private Activity mActivity;

    public MainPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void cancel() {
        mActivity = null;
    }
}
