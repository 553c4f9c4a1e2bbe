/*
 * Shows the evaluations loaded by EvaluationPresenter, each row with an avatar, name, time,
 * content and a rating bar. A dedicated layout is shown when there are none.
 */
package com.cyvinex.takeoutbusiness.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.base.BaseListActivity;
import com.cyvinex.takeoutbusiness.bean.EvaluationBean;
import com.cyvinex.takeoutbusiness.mvp.EvaluationPresenter;
import com.cyvinex.takeoutbusiness.mvp.base.BasePresenter;
import com.cyvinex.takeoutbusiness.util.ImgUtil;

import java.util.List;

public class EvaluationActivity extends BaseListActivity<List<EvaluationBean>, EvaluationBean> {
    @Override
    protected String titleBar() {
        return getString(R.string.main_MessageEvaluation);
    }

    @Override
    protected BasePresenter<List<EvaluationBean>> createPresenter() {
        return new EvaluationPresenter(this);
    }

    /**
     * Adds a top gap of the c10 dimension above every row. getDimensionPixelSize rounds to whole
     * pixels and keeps any nonzero size at 1px or more.
     */
    @Override
    protected void initData() {
        final int offset = getResources().getDimensionPixelSize(R.dimen.c10);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = offset;
            }
        });
        mPresenter.startLoad();
    }

    @Override
    protected int layoutResId() {
        return R.layout.item_evaltation;
    }

    /**
     * Replaces the empty view with the no-data layout specific to evaluations.
     */
    @Override
    public void noData() {
        mAdapter.setEmptyView(R.layout.layout_nodata_evaltation, mRecyclerView);
    }

    /**
     * The avatar is loaded through ImgUtil, and the rating bar is set from shop_num.
     */
    @Override
    protected void convert(BaseViewHolder helper, EvaluationBean item) {
        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImgUtil.into(mContext, item.getUser_avatar(), iv_avatar);
        helper.setText(R.id.tv_name, item.getU_name());
        helper.setText(R.id.tv_create_time, item.getCreate_time());
        helper.setText(R.id.tv_content, item.getShop_content());

        helper.setRating(R.id.ratingBar, item.getShop_num());
    }

    /**
     * With isRefresh set, the rows are replaced; otherwise the new items are appended.
     */
    @Override
    public void successChild(List<EvaluationBean> data) {
        if (isRefresh) {
            mAdapter.replaceData(data);
        } else {
            mAdapter.addData(data);
        }
    }
}
