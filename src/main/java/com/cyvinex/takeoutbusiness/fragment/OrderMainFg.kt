/*
 * Shows orders for one platform as swipeable status tabs, each backed by a child order-list
 * fragment, with the platform resolved from the title argument. onCreate reads the arguments,
 * onViewCreated looks up the toolbar, indicator and pager, and initData then builds the tab lists
 * through an overridable hook, attaches the pager adapter and links the indicator. The pager
 * lookup must happen before initData, since the pager is dereferenced with !!.
 */
package com.cyvinex.takeoutbusiness.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.adapter.BasePagerAdapter
import com.cyvinex.takeoutbusiness.api.OrderPlatEn
import com.cyvinex.takeoutbusiness.api.text
import com.cyvinex.takeoutbusiness.base.BaseLazyFragment
import com.cyvinex.takeoutbusiness.base.BaseListFragment
import com.cyvinex.takeoutbusiness.util.MyToolBar
import com.mystery.BindMagicUtil
import com.mystery.MagicIndicator

/**
 * 订单
 */
open class OrderMainFg : BaseLazyFragment() {

    private var mTabLayout: MagicIndicator? = null
    private var mViewpager: ViewPager? = null
    /**
     * Filled by the initData hook and shared by the pager adapter and the indicator, so both see
     * the same titles.
     */
    var mTitleLists: MutableList<String> = ArrayList()
    /**
     * Replaced with a new list on every initInternalData call before the hook fills it.
     */
    private var mFragmentLists: MutableList<BaseListFragment<*, *>> = ArrayList()
    private var myToolBar: MyToolBar? = null
    private var mParam2: String? = null
    /**
     * Platform title from ARG_PARAM1, used to resolve the platform code passed to every child tab.
     */
    protected var platOrderTabTitle: String? = null

    companion object {
        const val ARG_PARAM1 = "com.cyvinex.takeoutbusiness.fragment.OrderType"
        const val ARG_PARAM2 = "param2"

        /**
         * Creates the fragment with the tab title and the second parameter as arguments.
         */
        fun newInstance(argTitle: String?, param2: String?): OrderMainFg =
            OrderMainFg().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, argTitle)
                    putString(ARG_PARAM2, param2)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle both fields stay null.
        arguments?.let {
            platOrderTabTitle = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    private fun findViews(rootView: View) {
        // Each cast throws if the layout lacks the id or the view has another type.
        myToolBar = rootView.findViewById<View>(R.id.myToolBar) as MyToolBar
        mTabLayout = rootView.findViewById<View>(R.id.tabLayout) as MagicIndicator
        mViewpager = rootView.findViewById<View>(R.id.viewpager) as ViewPager
    }

    override fun initData() {
        initInternalData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
    }

    private fun initInternalData() {
        mFragmentLists = ArrayList()
        initData(mFragmentLists, mTitleLists)
        // Throws if findViews has not run yet, because mViewpager is still null then.
        mViewpager!!.adapter = BasePagerAdapter(childFragmentManager, mFragmentLists, mTitleLists)
        // Titles must already be added here, since the indicator is bound to the current title
        // list.
        BindMagicUtil.Builder(context)
            .setAdjustMode(true)
            .create(mViewpager, mTabLayout)
            .bind(mTitleLists)
    }

    /**
     * Subclasses can override this to supply other tabs; fragments and titles are added in the
     * same order, so the entry at each index in one list goes with the entry at that index in the
     * other.
     */
    protected open fun initData(
        fragmentLists: MutableList<BaseListFragment<*, *>>,
        titleLists: MutableList<String>
    ) {
        // The four tabs differ only in the status string "2" to "5"; all get the same platform
        // code from platOrderTabTitle.
        fragmentLists.add(OrderFragment.newInstance("2", OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        fragmentLists.add(OrderFragment.newInstance("3", OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        fragmentLists.add(OrderFragment.newInstance("4", OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))
        fragmentLists.add(OrderFragment.newInstance("5", OrderPlatEn.fromTitle(platOrderTabTitle.text()).code))

        titleLists.add(getString(R.string.toBeProcessed))
        titleLists.add(getString(R.string.toBeDelivered))
        titleLists.add(getString(R.string.undone))
        titleLists.add(getString(R.string.completed))
    }

    /**
     * Inflated without attaching to the container; the fragment framework adds the returned view.
     */
    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_order_main_fg, container, false)
}
