// Stand-in for the Umeng push SDK's default handler: shows the message as a plain notification.
package com.umeng.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler implements UHandler {
    private static final String CHANNEL_ID = "umeng_push";

    @Override
    public void handleMessage(Context context, UMessage msg) {
        dealWithNotificationMessage(context, msg);
    }

    /** Posts a notification with the message's title and text; subclasses override and call super. */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setAutoCancel(true);
        nm.notify(msg.msg_id != null ? msg.msg_id.hashCode() : (int) System.currentTimeMillis(), b.build());
    }
}
