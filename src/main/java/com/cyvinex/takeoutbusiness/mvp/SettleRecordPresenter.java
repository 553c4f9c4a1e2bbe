/*
 * Loads pages of withdrawal records for a view. The model sends its start offset with each
 * request. startLoad and onRefresh reset that offset to 0 through BaseModel, while onLoadMore
 * reuses the current value. A returned page reaches the view first and is then passed, with the
 * model, to PageUtil.judge.
 */
package com.cyvinex.takeoutbusiness.mvp;

import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.SettleBean;
import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;
import com.cyvinex.takeoutbusiness.util.PageUtil;

import java.util.List;

/**
 * 提现记录
 */
public class SettleRecordPresenter extends BasePresenter<List<SettleBean>> {
    public SettleRecordPresenter(Contract.PV<List<SettleBean>> pv) {
        super(pv);
    }

    @Override
    protected Contract.PM createModel(BasePresenter<List<SettleBean>> presenter) {
        return new SubModel(presenter);
    }

    private class SubModel extends BaseModel<List<SettleBean>> {

        SubModel(BasePresenter<List<SettleBean>> presenter) {
            super(presenter);
        }

        /**
         * No arguments are read, so callers may pass none.
         */
        @Override
        public void initArgs(String... args) {

        }

        @Override
        public void start() {
            RetrofitUtils.create().withDrawRecord(start).enqueue(new JsonCallBack<List<SettleBean>>() {
                @Override
                public void success(List<SettleBean> bean) {
                    mPresenter.success(bean);
                    PageUtil.judge(mInstance, bean);
                }

                @Override
                public void failure() {
                    // A failed request only hides the progress indicator and leaves start as it
                    // was.
                    mPresenter.hideProgress();
                }
            });
        }
    }
}
