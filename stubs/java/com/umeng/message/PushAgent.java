// Stand-in for the Umeng push SDK's PushAgent: registration answers with a device token made once per
// install; deliver(UMessage) is how a push arrives (it goes to the handler set with setMessageHandler).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private UHandler messageHandler;

    private PushAgent(Context app) {
        this.context = app;
    }

    /** One agent per Application (a new Application, e.g. in the next test, gets a new agent). */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    /** The real SDK's limit on shown notifications; the stand-in shows every message. */
    public void setDisplayNotificationNumber(int number) {
    }

    /** The real SDK's switch for notifications while in the foreground; the stand-in always shows them. */
    public void setEnableForground(Context context, boolean enable) {
    }

    public void register(final IUmengRegisterCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("umeng_push_stand_in", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(deviceToken);
            }
        });
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    /** Per-activity start statistics in the real SDK; nothing to record here. */
    public void onAppStart() {
    }

    /** Hands a pushed message to the message handler, on the calling thread. */
    public void deliver(UMessage msg) {
        if (messageHandler != null) messageHandler.handleMessage(context, msg);
    }
}
