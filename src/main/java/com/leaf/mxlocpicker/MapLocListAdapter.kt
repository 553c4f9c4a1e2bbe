/*
 * Binds each PoiBean into a list row, putting its title and detail into the two text views of
 * item_map_loc_choose; MapLocChooseAct fills it with search results and reads the tapped item
 * back.
 */
package com.leaf.mxlocpicker

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.leaf.mxlocpicker.bean.PoiBean

internal class MapLocListAdapter(val mData: MutableList<PoiBean> = ArrayList()) : BaseQuickAdapter<PoiBean, BaseViewHolder>(R.layout.item_map_loc_choose, mData) {

    override fun convert(holder: BaseViewHolder, item: PoiBean) {
        holder.apply {
            val tvTitle = getView<TextView>(R.id.tv_title)
            val tvSubTitle = getView<TextView>(R.id.tv_sub_title)

            tvTitle.text =  item.title
            tvSubTitle.text =  item.detail

        }

    }
}
