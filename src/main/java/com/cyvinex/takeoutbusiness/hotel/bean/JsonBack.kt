/*
 * Base Retrofit callback that turns each reply into exactly one call of success or failure.
 * Transport errors, HTTP errors, invalid states and null data all end in failure with a message,
 * and some of these also show a toast. Only a valid ResWapper with non-null data reaches success.
 */
package com.cyvinex.takeoutbusiness.hotel.bean

import android.content.Context
import android.util.Log

import com.cyvinex.takeoutbusiness.BaseApp
import com.cyvinex.takeoutbusiness.api.ApiException
import com.cyvinex.takeoutbusiness.util.LogUtils
import com.cyvinex.takeoutbusiness.util.ToastUtils

import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class JsonBack<E> : Callback<ResWapper<E>> {
    override fun onFailure(call: Call<ResWapper<E>>, t: Throwable) {
        t.printStackTrace()
        Log.e("onFailure", t.toString())
        // Cancellation is checked first, so a canceled call reports a fixed message and skips the
        // error toasts below.
        if (call.isCanceled) {
            LogUtils.d("request canceled.")
            failure("request canceled.")
            return
        }
        when (t) {
            is ApiException -> {
                failure(t.message)
            }
            is TimeoutException, is SocketException, is SocketTimeoutException -> {
                ToastUtils.showToast(BaseApp.getInstance(), "连接超时")
                failure("连接超时")
            }
            else -> {
                ToastUtils.showToast(BaseApp.getInstance(), t.message)
                failure(t.message)
            }
        }

    }

    override fun onResponse(call: Call<ResWapper<E>>, response: Response<ResWapper<E>>) {
        val success = response.isSuccessful
        val wapper = response.body()
        Log.e(javaClass.simpleName, success.toString() + response.body().toString())
        // A non-2xx status or a missing body ends in failure with the HTTP message.
        if (success && wapper != null) {
            if (wapper.valid()) {
                if (showPrompt)
                    ToastUtils.showToast(BaseApp.getInstance(), wapper.msg)
                // A valid reply with null data has nothing to hand to success, so it ends in failure.
                wapper.data?.let { success(it) } ?: failure(wapper.msg)
            } else {
                failure(wapper.msg)
            }
        } else {
            failure(response.message())
        }
    }

    /**
     * Does nothing by default, so subclasses override it only when they need to react to errors.
     */
    open fun failure(msg: String?) {}

    /**
     * Gates the toast of wapper.msg on a valid reply in onResponse; it starts as false.
     */
    private var showPrompt = false

    abstract fun success(response: E)
}
