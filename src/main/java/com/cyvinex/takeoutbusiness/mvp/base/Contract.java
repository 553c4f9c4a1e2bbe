/*
 * Declares three roles: Contract for callers that drive a load, PV for receiving results, and PM
 * for the model that does the work.
 */
package com.cyvinex.takeoutbusiness.mvp.base;

public interface Contract {

    void startLoad(String... params);

    void onRefresh();

    void onLoadMore();

    void cancel();


    interface PV<T> {
        void success(T t);

        void noData();

        void moreEnd();

        void hideProgress();

    }

    interface PM {
        void startLoad(String... params);

        void onRefresh();

        void onLoadMore();

        void cancel();

    }
}
