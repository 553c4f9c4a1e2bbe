/*
 * Binds a list of strings to rows inflated from the shop_size_item layout; the quick adapter base
 * class calls convert once per row with that row's string.
 */
package com.cyvinex.takeoutbusiness.shop.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;

import java.util.List;

public class ShopSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    /**
     * The list is handed to the base class, which supplies one row per element.
     */
    public ShopSizeAdapter(List<String> data) {
        super(R.layout.shop_size_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ViewGroup parent = helper.getView(R.id.vg_root);
        TextView textView = helper.getView(R.id.tv_name);


    }


}
