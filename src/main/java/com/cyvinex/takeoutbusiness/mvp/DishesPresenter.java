/*
 * Fetches the dish category list for the home screen and forwards it to a view through the
 * presenter. The request takes no arguments. Which endpoint is used depends on the home platform
 * type held by AppSingle, read each time start runs. On success the view gets moreEnd and then the
 * list; on failure it only gets hideProgress. Refresh and load-more issue the same request, as no
 * page offset is sent.
 */
package com.cyvinex.takeoutbusiness.mvp;

import com.cyvinex.takeoutbusiness.api.JsonCallBack;
import com.cyvinex.takeoutbusiness.api.OrderPlatEn;
import com.cyvinex.takeoutbusiness.api.RetrofitUtils;
import com.cyvinex.takeoutbusiness.base.AppSingle;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.DishTypeBean;
import com.cyvinex.takeoutbusiness.mvp.base.BaseModel;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.mvp.base.Contract;

import java.util.List;

import retrofit2.Call;

/**
 * 首页菜品分类
 */
public class DishesPresenter extends BasePresenter<List<DishTypeBean>> {
    public DishesPresenter(Contract.PV<List<DishTypeBean>> pv) {
        super(pv);
    }

    @Override
    protected Contract.PM createModel(BasePresenter<List<DishTypeBean>> presenter) {
        return new SubModel(presenter);
    }

    private class SubModel extends BaseModel<List<DishTypeBean>> {

        SubModel(BasePresenter<List<DishTypeBean>> presenter) {
            super(presenter);
        }


        @Override
        public void start() {

            // Stays null unless the platform is takeout, mall or hotel; in that case nothing is
            // sent and the view receives no callback.
            Call<BaseBean<List<DishTypeBean>>> call = null;

            if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.takeout) {
                call = RetrofitUtils.create().dishType();
            }
            if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.mall) {
                call = RetrofitUtils.create().mallDishType();
            }
            if (AppSingle.Companion.getInstance().getHomePlatType() == OrderPlatEn.hotel) {
                call = RetrofitUtils.create().hotelDishType();
            }

            if (call != null) {
                call.enqueue(new JsonCallBack<List<DishTypeBean>>() {
                    @Override
                    public void success(List<DishTypeBean> bean) {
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

        /**
         * No arguments are read, so startLoad works with any number of them, including none.
         */
        @Override
        public void initArgs(String... args) {
        }
    }
}
