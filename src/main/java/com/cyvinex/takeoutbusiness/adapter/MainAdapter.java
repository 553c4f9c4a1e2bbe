/*
 * Adapter for the home grid of feature tiles, where each tile's title and icon come from fixed
 * resource arrays chosen by the item's position.
 */
package com.cyvinex.takeoutbusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;

import java.util.List;

public class MainAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * This array and nameIds are parallel: entry i of each gives the icon and title of tile i, so
     * both must keep the same length and order.
     */
    private int[] iconIds = {R.mipmap.ic_statistics_order, R.mipmap.ic_statistics_dishes, R.mipmap.ic_home_hotel, R.mipmap.ic_statistics_shop,R.mipmap.ic_statistics,R.mipmap.ic_home_mall, R.mipmap.ic_statistics_evaltation, R.mipmap.ic_active, R.mipmap.ic_banner};
    private int[] nameIds = {R.string.main_OrderManagement, R.string.main_FoodManagemen, R.string.main_HotelManagemen, R.string.main_StoreManagemen, R.string.main_StoreStatistics, R.string.main_MallManagemen, R.string.main_MessageEvaluation, R.string.active, R.string.banner};

    public MainAdapter(List<String> list) {
        super(R.layout.item_main, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The String item is ignored and labels come from the arrays by position, so the list must
        // hold no more than nine entries.
        int layoutPosition = helper.getAdapterPosition();
        helper.setText(R.id.tv_title, nameIds[layoutPosition]);
        helper.setImageResource(R.id.iv_icon, iconIds[layoutPosition]);
    }
}
