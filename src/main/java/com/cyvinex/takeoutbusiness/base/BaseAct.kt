/*
 * Base activity adding initToolBar, which finds the toolbar by id, sets its title and makes its
 * icon trigger back; it does nothing when the layout has no such toolbar.
 */
package com.cyvinex.takeoutbusiness.base

import android.view.View
import com.cyvinex.takeoutbusiness.R
import com.cyvinex.takeoutbusiness.contract.BasePresenter
import com.cyvinex.takeoutbusiness.ui.BaseActivity
import com.cyvinex.takeoutbusiness.util.MyToolBar

open class BaseAct : BaseActivity<BasePresenter>() {


    fun initToolBar(title:String?){
        val toolBar = findViewById<MyToolBar>(R.id.toolBar)
        toolBar?.setTvTitle(title.toString())
        toolBar?.setIconOnClickListener(View.OnClickListener { onBackPressed() })
    }

}
