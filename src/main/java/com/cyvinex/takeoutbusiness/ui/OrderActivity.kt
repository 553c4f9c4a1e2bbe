/*
 * Builds the order-management screen as three pager tabs (takeout, mall and hotel), using
 * OrderMainFg for the first two and HotelOrderFg for hotel.
 */
package com.cyvinex.takeoutbusiness.ui

import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.api.OrderPlatEn
import com.cyvinex.takeoutbusiness.base.BaseLazyFragment
import com.cyvinex.takeoutbusiness.fragment.OrderMainFg
import com.cyvinex.takeoutbusiness.hotel.HotelOrderFg

class OrderActivity : BaseViewPagerActivity<BaseLazyFragment>() {
    override fun initData(fragmentLists: MutableList<BaseLazyFragment>, titleLists: MutableList<String>) {
        mToolBar.setTvTitle(R.string.main_OrderManagement)
        // Fragments and titles are added in the same order, so entry i of each list belongs to the
        // same platform. Each fragment also receives that platform's orderTitle() as its first
        // argument.
        fragmentLists.add(OrderMainFg.newInstance(OrderPlatEn.takeout.orderTitle(),""))
        fragmentLists.add(OrderMainFg.newInstance(OrderPlatEn.mall.orderTitle(),""))
        fragmentLists.add(HotelOrderFg.newInstance(OrderPlatEn.hotel.orderTitle(),""))
        titleLists.add(OrderPlatEn.takeout.orderTitle())
        titleLists.add(OrderPlatEn.mall.orderTitle())
        titleLists.add(OrderPlatEn.hotel.orderTitle())
    }
}
