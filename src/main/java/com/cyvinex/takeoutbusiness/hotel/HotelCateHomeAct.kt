/*
 * Turns a tap on a dish category row into navigation: the tapped DishTypeBean's shop_dish_name and
 * id go as the "dishTypeName" and "dishTypeId" extras to CommodityListActivity.
 */
package com.cyvinex.takeoutbusiness.hotel

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyvinex.takeoutbusiness.bean.DishTypeBean
import com.cyvinex.takeoutbusiness.ui.CommodityListActivity
import com.cyvinex.takeoutbusiness.ui.DishesActivity

class HotelCateHomeAct(): DishesActivity() {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        (adapter!!.getItem(position) as DishTypeBean?)?.let {
            startActivity(Intent(mContext,CommodityListActivity::class.java)
                .putExtra("dishTypeName",it.shop_dish_name)
                    .putExtra("dishTypeId",it.id)
            )
        }
    }
}
