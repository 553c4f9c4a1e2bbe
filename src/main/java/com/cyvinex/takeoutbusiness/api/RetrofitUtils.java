/*
 * Holds one Retrofit, its OkHttp client and the ApiService made from it as static state, all
 * guarded by the class lock. getRetrofitInstance compares the current base URL setting with the
 * one the Retrofit was built for and rebuilds on a change. A rebuild clears the cached service, so
 * create() makes a new one against the new base. The interceptor reads the saved token on every
 * request rather than once, so a login or logout takes effect without a rebuild. upload sends a
 * multipart body through that service and reduces every outcome to one of two callbacks.
 */
package com.cyvinex.takeoutbusiness.api;

import android.text.TextUtils;

import com.cyvinex.takeoutbusiness.BaseApp;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.cyvinex.takeoutbusiness.bean.UpLoadImage;
import com.cyvinex.takeoutbusiness.gsonconverter.CustomGsonConverterFactory;
import com.cyvinex.takeoutbusiness.util.PrefsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The shared Retrofit of the shop API. Base URL from the "app.api.base" setting; every request
 * carries the saved login token as the "token" header. Bad states arrive as ApiException.
 */
public class RetrofitUtils {
    /**
     * Used when the app.api.base system property is unset.
     */
    private static final String DEFAULT_BASE = "http://www.shop-site.example/";
    private static final RetrofitUtils INSTANCE = new RetrofitUtils();
    /**
     * These three change together: retrofitBase is the base the current retrofit was built with,
     * and service is made from it on demand and cleared whenever retrofit is replaced.
     */
    private static Retrofit retrofit;
    private static String retrofitBase;
    private static ApiService service;

    public static RetrofitUtils instance() {
        return INSTANCE;
    }

    /** Built on first use, and again when the base URL setting has changed since. */
    public static synchronized Retrofit getRetrofitInstance() {
        // Read on every call, so changing the property between calls switches the base for the
        // next request built through create().
        String base = System.getProperty("app.api.base", DEFAULT_BASE);
        if (retrofit == null || !base.equals(retrofitBase)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public okhttp3.Response intercept(Chain chain) throws IOException {
                            Request.Builder request = chain.request().newBuilder();
                            // The token comes from prefs on each request; with no app instance
                            // yet, or a null or empty token, the request goes out without the
                            // header.
                            String token = BaseApp.getInstance() == null ? null
                                    : PrefsUtils.getString(BaseApp.getInstance(), "token");
                            if (!TextUtils.isEmpty(token)) request.header("token", token);
                            return chain.proceed(request.build());
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(client)
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .build();
            retrofitBase = base;
            // Drops the service bound to the old Retrofit so create() builds it again from the new
            // one.
            service = null;
        }
        return retrofit;
    }

    public static synchronized ApiService create() {
        // Called first so that a base change has already cleared service before the null check
        // below.
        Retrofit current = getRetrofitInstance();
        if (service == null) service = current.create(ApiService.class);
        return service;
    }

    /** Sends all parts in one uploadImages request; onSuccess gets the stored images (never null). */
    public void upload(MultipartBody.Builder builder,
                       Function1<? super List<? extends UpLoadImage>, Unit> onSuccess,
                       Function0<Unit> onFail) {
        create().uploadImages(builder.build().parts()).enqueue(new Callback<BaseBean<List<UpLoadImage>>>() {
            @Override
            public void onResponse(Call<BaseBean<List<UpLoadImage>>> call, Response<BaseBean<List<UpLoadImage>>> response) {
                BaseBean<List<UpLoadImage>> body = response.body();
                // HTTP errors, a body that did not parse, and any state other than 200 all count
                // as failure.
                if (response.isSuccessful() && body != null && body.getState() == 200) {
                    List<UpLoadImage> data = body.getData();
                    // A 200 with null data becomes an empty list, so onSuccess never receives
                    // null.
                    onSuccess.invoke(data != null ? data : new ArrayList<UpLoadImage>());
                } else {
                    onFail.invoke();
                }
            }

            @Override
            public void onFailure(Call<BaseBean<List<UpLoadImage>>> call, Throwable t) {
                // Network and conversion errors end here; the throwable is not passed on, so
                // callers cannot tell causes apart.
                onFail.invoke();
            }
        });
    }
}
