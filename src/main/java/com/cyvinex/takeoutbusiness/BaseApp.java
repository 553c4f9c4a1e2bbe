/*
 * Application subclass that sets up process-wide services before any activity starts. It installs
 * the crash handler, configures the Album picker with MediaLoader, starts Fresco and Umeng, and
 * registers for push, saving the returned device token in preferences. It also exposes the
 * instance statically and sets the shared currency symbol from a cached shop object, so other code
 * can read both without a Context.
 */
package com.cyvinex.takeoutbusiness;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.cyvinex.takeoutbusiness.base.CrashHandler;
import com.cyvinex.takeoutbusiness.base.MediaLoader;
import com.cyvinex.takeoutbusiness.bean.ShopBean;
import com.cyvinex.takeoutbusiness.util.CustomUmengMessageHandler;
import com.cyvinex.takeoutbusiness.util.LogUtils;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

public class BaseApp extends Application {
    /**
     * App-wide currency symbol; it keeps the default ￥ unless onCreate finds a cached shop and
     * takes its currency code.
     */
    public static String currenCode = "￥";
    private static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before push registration because the onSuccess callback writes through instance
        // and must not see null.
        instance = this;
        // Installed first so crashes during the library setup below also reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .build());
        //初始化第三方工具库
        Fresco.initialize(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDisplayNotificationNumber(5);
        mPushAgent.setEnableForground(this, true);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Saved under device_token so other code can read the push token from preferences.
                PrefsUtils.setString(instance, "device_token", deviceToken);
                LogUtils.i("注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e("注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        mPushAgent.setMessageHandler(new CustomUmengMessageHandler());

        // Reads the shop object cached under shopInfo; if it yields null, the default symbol
        // stays.
        ShopBean shopBean = (ShopBean) PrefsUtils.getObject(this, "shopInfo");
        if (shopBean != null){
            currenCode =shopBean.getCurrency_code();
        }
    }
}
