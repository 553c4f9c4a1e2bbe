/*
 * Loads the commodity list for one category and passes it to a view. The view calls startLoad with
 * the category id, and the inner model stores that id. On each start, the model picks the request
 * that matches the app-wide home platform type. A successful reply reaches the view as moreEnd and
 * then success, while a failed one only triggers hideProgress. The shared start offset is never
 * sent, so refresh and load-more repeat the same request.
 */
package com.cyvinex.takeoutbusiness.mvp;

import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppSingle;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.CommodityListBean;
import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;

import java.util.List;

import retrofit2.Call;

/**
 * 商品列表
 */
public class DishesNamePresenter extends BasePresenter<List<CommodityListBean>> {
    public DishesNamePresenter(Contract.PV<List<CommodityListBean>> pv) {
        super(pv);
    }

    @Override
    protected Contract.PM createModel(BasePresenter<List<CommodityListBean>> presenter) {
        return new SubModel(presenter);
    }

    private class SubModel extends BaseModel<List<CommodityListBean>> {

        /**
         * Category id taken from the first startLoad argument and kept for later onRefresh and
         * onLoadMore calls, which pass no args.
         */
        private String type_id;

        SubModel(BasePresenter<List<CommodityListBean>> presenter) {
            super(presenter);
        }

        @Override
        public void initArgs(String... args) {
            // Needs at least one argument; an empty call throws ArrayIndexOutOfBoundsException.
            type_id = args[0];
        }

        @Override
        public void start() {
            Call<BaseBean<List<CommodityListBean>>> call = null;

            // The platform is read again on every start, so a change in AppSingle applies from the
            // next refresh.
            if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
                call = RetrofitUtils.create().commodityList(type_id);
            }
            if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
                call = RetrofitUtils.create().commodityMallList(type_id);
            }
            if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
                call = RetrofitUtils.create().commodityHotelList(type_id);
            }

            // If none of the three platforms matched, call is null and neither a request nor a
            // view callback happens.
            if (call != null) {
                call.enqueue(new JsonCallBack<List<CommodityListBean>>() {
                    @Override
                    public void success(List<CommodityListBean> bean) {
                        mPresenter.moreEnd();
                        mPresenter.success(bean);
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
