/*
 * Loads pages of evaluations and passes each one to a view. Each request sends the model's start
 * offset. BaseModel resets that offset to 0 on startLoad and onRefresh but keeps it on onLoadMore.
 * After a page is delivered, the model itself and that page go to PageUtil.judge; nothing in this
 * file changes start.
 */
package com.cyvinex.takeoutbusiness.mvp;

import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.EvaluationBean;
import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;
import com.cyvinex.takeoutbusiness.util.PageUtil;

import java.util.List;

public class EvaluationPresenter extends BasePresenter<List<EvaluationBean>> {
    public EvaluationPresenter(Contract.PV<List<EvaluationBean>> pv) {
        super(pv);
    }

    @Override
    protected Contract.PM createModel(BasePresenter<List<EvaluationBean>> presenter) {
        return new SubModel(presenter);
    }

    private class SubModel extends BaseModel<List<EvaluationBean>> {

        SubModel(BasePresenter<List<EvaluationBean>> presenter) {
            super(presenter);
        }

        /**
         * Takes no arguments; the request needs only the page offset.
         */
        @Override
        public void initArgs(String... args) {

        }

        @Override
        public void start() {

            RetrofitUtils.create().comment(start).enqueue(new JsonCallBack<List<EvaluationBean>>() {
                @Override
                public void success(List<EvaluationBean> bean) {
                    mPresenter.success(bean);

                    PageUtil.judge(mInstance, bean);
                }

                @Override
                public void failure() {
                    // A failure only hides progress and leaves start unchanged, so a retry asks
                    // for the same page.
                    mPresenter.hideProgress();
                }
            });
        }
    }
}
