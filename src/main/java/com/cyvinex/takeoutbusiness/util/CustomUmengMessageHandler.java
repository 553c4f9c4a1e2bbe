package com.cyvinex.takeoutbusiness.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvinex.takeoutbusiness.bean.OrderBean;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * A pushed message (a new order) shows its notification and reloads the pending-order lists,
 * which refresh on any posted OrderBean.
 */
public class CustomUmengMessageHandler extends UmengMessageHandler {

    @Override
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        super.dealWithNotificationMessage(context, msg);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new OrderBean());
            }
        });
    }
}
