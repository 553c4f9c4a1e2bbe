/*
 * Holds app-wide constants (image limit, WeChat app id, legal page URLs, intent extra keys) and
 * opens the privacy policy or service agreement in the help web page activity.
 */
package com.cyvinex.takeoutbusiness.base

import android.content.Context
import com.cyvinex.takeoutbusiness.hotel.HelpWebInfoAct

class AppConfig {
    companion object {
        //图片最大数
        val picMaxCount = 5

        //微信AppID
        val wxAppId = "YOUR_WX_APP_ID"

        //隐私政策
        val privacyUrl = "http://www.shop-site.example/h5/ap/s1.html"

        //服务协议
        val contractUrl = "http://www.shop-site.example/h5/ap/s2.html"


        /**
         * Extra key under which appStart stores its Parcelable payload.
         */
        val BUNDLE_DATA_KEY = "app.bundle.data.key"
        val BUNDLE_ORDER_BUY_PLAT = "app.order.buy.plat.key"
        val BUNDLE_EVALUATE_PLAT = "app.evaluate.plat.key"

        /**
         * Builds the page request with the title and privacy URL, then hands it to
         * HelpWebInfoAct.start.
         */
        fun goPrivacy(act: Context) {
            HelpWebInfoAct.start(act, HelpWebInfoAct.HelpWebInfoInvoke().apply {
                title = "隐私政策"
                url = privacyUrl
            })
        }

        fun goContract(act: Context) {
            HelpWebInfoAct.start(act, HelpWebInfoAct.HelpWebInfoInvoke().apply {
                title = "服务协议"
                url = contractUrl
            })
        }
    }
}
