/*
 * Process-wide singleton, created lazily on the first getInstance through the holder object's
 * class initialization, holding the selected home platform, which starts as takeout.
 */
package com.cyvinex.takeoutbusiness.base

import com.cyvinex.takeoutbusiness.api.OrderPlatEn
import kotlin.jvm.JvmStatic

class AppSingle private constructor() {


    companion object {

        @JvmStatic
        fun getInstance(): AppSingle {
            return AppSingleHolder.singleHolder
        }
    }

    private object AppSingleHolder {
        internal val singleHolder = AppSingle()
    }

    var homePlatType = OrderPlatEn.takeout
}
