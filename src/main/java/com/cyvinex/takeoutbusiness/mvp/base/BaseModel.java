/*
 * Holds the paging offset and a back reference to the presenter. It fixes the order of a load:
 * reset start, store the args, then call start.
 */
package com.cyvinex.takeoutbusiness.mvp.base;

public abstract class BaseModel<T> implements Contract.PM {

    /**
     * Reset to 0 by startLoad and onRefresh; onLoadMore leaves it unchanged.
     */
    public int start = 0;

    public BasePresenter<T> mPresenter;
    public final BaseModel<T> mInstance;

    public BaseModel(BasePresenter<T> mPresenter) {
        this.mPresenter = mPresenter;
        mInstance = this;
    }

    @Override
    public final void startLoad(String... args) {
        start = 0;
        initArgs(args);
        start();
    }

    @Override
    public final void onRefresh() {
        start = 0;
        start();
    }

    @Override
    public final void onLoadMore() {
        start();
    }

    @Override
    public void cancel() {

    }

    public abstract void initArgs(String... args);

    public abstract void start();
}
