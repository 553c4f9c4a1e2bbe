/*
 * RecyclerView adapter for place search results that binds each result's name and formatted
 * address into the item_address layout.
 */
package com.cyvinex.takeoutbusiness.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvinex.takeoutbusiness.R;
import com.cyvinex.takeoutbusiness.bean.SearchFormTextBean;

public class AddressListAdapter extends BaseQuickAdapter<SearchFormTextBean.ResultsBean,BaseViewHolder> {
    public AddressListAdapter() {
        // Only the layout is given, so the list starts empty until data is set on the base
        // adapter.
        super(R.layout.item_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchFormTextBean.ResultsBean item) {
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_address,item.getFormatted_address());
    }
}
