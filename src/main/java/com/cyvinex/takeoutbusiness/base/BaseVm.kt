/*
 * Base ViewModel with an overridable initData hook and helpers that register or unregister an
 * object with the default EventBus.
 */
package com.cyvinex.takeoutbusiness.base

import android.arch.lifecycle.ViewModel
import org.greenrobot.eventbus.EventBus

open class BaseVm : ViewModel() {

    open fun initData() {
    }

    fun register(obj: Any) {
        EventBus.getDefault().register(obj)
    }

    fun unRegister(obj: Any) {
        EventBus.getDefault().unregister(obj)
    }
}
