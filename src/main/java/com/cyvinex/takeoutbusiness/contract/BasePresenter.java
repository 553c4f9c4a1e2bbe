package com.cyvinex.takeoutbusiness.contract;

/**
 * Presenter of a BaseActivity / BaseFragment screen; cancel() runs when the screen goes away.
 */
public interface BasePresenter {
    void cancel();
}
