/*
 * Loads pages of orders with one status from the takeout, mall or hotel endpoint and passes them
 * to a view. Unlike the dish presenters, this presenter fixes its platform in the constructor
 * instead of reading it from AppSingle. startLoad supplies the status and start supplies the page
 * offset. After each page, the model and the page are handed to PageUtil.judge.
 */
package com.cyvinex.takeoutbusiness.mvp;

import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.OrderBean;
import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;
import com.cyvinex.takeoutbusiness.util.PageUtil;

import java.util.List;

import retrofit2.Call;

public class OrderPresenter extends BasePresenter<List<OrderBean>> {

    /**
     * Assigned only after BasePresenter's constructor has already created the model, so it is
     * still null inside createModel. SubModel reads it only in start, by which time it is set.
     */
    protected OrderPlatEn platEn = OrderPlatEn.takeout;

    public OrderPresenter(Contract.PV<List<OrderBean>> pv) {
        super(pv);
    }

    public OrderPresenter(Contract.PV<List<OrderBean>> pv, int type) {
        super(pv);
        // The numeric type is mapped through OrderPlatEn.fromCode, replacing the takeout default.
        platEn = OrderPlatEn.Companion.fromCode(type);
    }

    @Override
    protected Contract.PM createModel(BasePresenter<List<OrderBean>> presenter) {
        return new SubModel(presenter);
    }

    private class SubModel extends BaseModel<List<OrderBean>> {

        private String status;

        SubModel(BasePresenter<List<OrderBean>> presenter) {
            super(presenter);
        }

        @Override
        public void initArgs(String... args) {
            // Status comes from the first startLoad argument; an empty call throws
            // ArrayIndexOutOfBoundsException.
            status = args[0];
        }

        @Override
        public void start() {
            Call<BaseBean<List<OrderBean>>> call = null;

            if (platEn == OrderPlatEn.takeout) {
                call = RetrofitUtils.create().orderList(status, start);
            }

            if (platEn == OrderPlatEn.mall) {
                call = RetrofitUtils.create().orderMallList(status, start);
            }

            if (platEn == OrderPlatEn.hotel) {
                call = RetrofitUtils.create().orderHotelList(status, start);
            }

            // A platEn outside the three cases leaves call null, so nothing is requested.
            if (call != null) {
                call.enqueue(new JsonCallBack<List<OrderBean>>() {
                    @Override
                    public void success(List<OrderBean> bean) {
                        mPresenter.success(bean);

                        PageUtil.judge(mInstance, bean);
                    }

                    @Override
                    public void failure() {
                        mPresenter.hideProgress();
                    }
                });
            }
        }
    }
}
