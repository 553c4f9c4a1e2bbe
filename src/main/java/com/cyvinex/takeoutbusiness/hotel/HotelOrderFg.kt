/*
 * Supplies OrderMainFg with four OrderFragment tabs for hotel orders, with status strings "2" to
 * "5" paired in order with the toBeProcessed, toBeHoteled, hoteled and completed titles.
 */
package com.cyvinex.takeoutbusiness.hotel

import android.os.Bundle

import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.api.OrderPlatEn
import com.cyvinex.takeoutbusiness.api.text
import com.cyvinex.takeoutbusiness.base.BaseListFragment
import com.cyvinex.takeoutbusiness.fragment.OrderFragment
import com.cyvinex.takeoutbusiness.fragment.OrderMainFg

class HotelOrderFg(): OrderMainFg(){

    /**
     * Both lists are appended in the same order, so the nth fragment lines up with the nth title.
     */
    override fun initData(fragmentLists: MutableList<BaseListFragment<*,*>>, titleLists: MutableList<String>) {
        // The first argument is the order status string; the second is the code of the OrderPlatEn
        // that fromTitle finds for the current platOrderTabTitle text.
        fragmentLists.add(OrderFragment.newInstance("2",OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        fragmentLists.add(OrderFragment.newInstance("3",OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        fragmentLists.add(OrderFragment.newInstance("4",OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        fragmentLists.add(OrderFragment.newInstance("5",OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        titleLists.add(getString(R.string.toBeProcessed))
        titleLists.add(getString(R.string.toBeHoteled))
        titleLists.add(getString(R.string.hoteled))
        titleLists.add(getString(R.string.completed))
    }

    companion object {

        /**
         * Stores argTitle and param2 under OrderMainFg's ARG_PARAM1 and ARG_PARAM2 keys in the
         * arguments Bundle, which the fragment keeps across recreation.
         */
        fun newInstance(argTitle: String?, param2: String?) = HotelOrderFg().apply {
            arguments = Bundle().apply {
                putString(OrderMainFg.ARG_PARAM1, argTitle)
                putString(OrderMainFg.ARG_PARAM2, param2)
            }
        }
    }
}
