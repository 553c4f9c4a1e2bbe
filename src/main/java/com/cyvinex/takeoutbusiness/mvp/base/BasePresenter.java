/*
 * Sits between a view and a model. Calls from outside go to the model, and results the model
 * reports go to the view, because the presenter is itself a PV.
 */
package com.cyvinex.takeoutbusiness.mvp.base;

public abstract class BasePresenter<T> implements Contract, Contract.PV<T> {

    private Contract.PV<T> mView;
    private Contract.PM mModel;

    public BasePresenter(Contract.PV<T> mView) {
        this.mView = mView;
        // Called from this constructor, before any subclass constructor body or field initializer
        // has run.
        mModel = createModel(this);
    }

    @Override
    public void startLoad(String... args) {
        mModel.startLoad(args);
    }

    @Override
    public void onRefresh() {
        mModel.onRefresh();
    }

    @Override
    public void onLoadMore() {
        mModel.onLoadMore();
    }

    @Override
    public void success(T t) {
        mView.success(t);
    }

    @Override
    public void noData() {
        mView.noData();
    }

    @Override
    public void moreEnd() {
        mView.moreEnd();
    }

    @Override
    public void hideProgress() {
        mView.hideProgress();
    }

    @Override
    public void cancel() {
        mModel.cancel();
    }

    protected abstract Contract.PM createModel(BasePresenter<T> presenter);
}
