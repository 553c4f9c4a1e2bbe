/*
 * Fetches one StatisticeBean for two string arguments and delivers it to the view. Both values
 * come from startLoad and are kept for onRefresh. The result is not paged and start is never sent.
 */
package com.cyvinex.takeoutbusiness.mvp;

import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.StatisticeBean;
import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;

/**
 * 总览
 */
public class StatisticsPresenter extends BasePresenter<StatisticeBean> {

    public StatisticsPresenter(Contract.PV<StatisticeBean> pv) {
        super(pv);
    }

    @Override
    protected Contract.PM createModel(BasePresenter<StatisticeBean> presenter) {
        return new SubModel(presenter);
    }

    private class SubModel extends BaseModel<StatisticeBean> {

        /**
         * time1 and time2 are passed in that order as the two arguments of statistics.
         */
        private String time1;
        private String time2;

        SubModel(BasePresenter<StatisticeBean> presenter) {
            super(presenter);
        }

        @Override
        public void initArgs(String... args) {
            // startLoad must pass at least two arguments, otherwise ArrayIndexOutOfBoundsException
            // is thrown.
            time1 = args[0];
            time2 = args[1];
        }

        @Override
        public void start() {

            RetrofitUtils.create().statistics(time1, time2).enqueue(new JsonCallBack<StatisticeBean>() {
                @Override
                public void success(StatisticeBean bean) {
                    mPresenter.success(bean);
                    // Here moreEnd follows success, the reverse of the order used by the dish
                    // presenters.
                    mPresenter.moreEnd();
                }

                @Override
                public void failure() {
                    mPresenter.hideProgress();
                }
            });

        }
    }
}
