/*
 * Sends Places text and nearby searches through Retrofit and hands the parsed SearchFormTextBean
 * to a ResultCallback. Both searches share one pendingCall slot, and each starts by calling
 * getRetrofit, which builds a fresh client and cancels the slot's current call before the new call
 * is stored. The Address overload of text search flattens the address into one query string and
 * forwards it to the String overload. The callback fires only for status OK, or ZERO_RESULTS in
 * text search; HTTP errors, null bodies, other statuses and failures produce no callback.
 */
package com.cyvinex.takeoutbusiness.api;

import android.location.Address;

import com.cyvinex.takeoutbusiness.bean.SearchFormTextBean;
import com.cyvinex.takeoutbusiness.util.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Singleton that runs place text and nearby searches. Only one request is kept in pendingCall, and each
 * new search cancels the previous one before it starts.
 */
public class OkHttpClientManager {

    /**
     * Used in seconds for both the read and the connect timeout.
     */
    private static final int DEFAULT_TIMEOUT = 20;
    private static final String BASE_URL = "https://maps.googleapis.com";

    /**
     * Shared by both search kinds, so a nearby search also cancels a text search still in flight,
     * and the other way round.
     */
    private Call<SearchFormTextBean> pendingCall;

    private static OkHttpClientManager instance = null;

    private OkHttpClientManager() {
    }

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static OkHttpClientManager getInstance() {
        if (OkHttpClientManager.instance == null) {
            OkHttpClientManager.instance = new OkHttpClientManager();
        }
        return OkHttpClientManager.instance;
    }

    public void getTextSearch(Address address, ResultCallback resultCallback) {
        String address1 = address.getAddressLine(0);
        // The three parts are joined with no separator; for example China, Shenzhen and Nanshan
        // give ChinaShenzhenNanshan. The query then becomes the first address line, a space, and
        // that string. String.format writes a null part as the text null.
        String format = String.format("%s%s%s", address.getCountryName(), address.getLocality(), address.getSubLocality());
        getTextSearch(String.format("%s %s", address1, format), resultCallback);
    }

    public void getTextSearch(String address, ResultCallback resultCallback) {
        // getRetrofit must run before pendingCall is reassigned below, because it cancels whatever
        // pendingCall holds; swapping the order would cancel this new request.
        Retrofit retrofit = getRetrofit();
        ServiceAPI serviceAPI = retrofit.create(ServiceAPI.class);
        pendingCall = serviceAPI.textSearch(address);
        pendingCall.enqueue(new Callback<SearchFormTextBean>() {
            // On Android, Retrofit delivers this callback on the main thread.
            @Override
            public void onResponse(Call<SearchFormTextBean> call, Response<SearchFormTextBean> response) {
                boolean isSuccess = response.isSuccessful();
                SearchFormTextBean bean = response.body();
                if (isSuccess && bean != null) {
                    // Logs the request URL with every key parameter removed.
                    LogUtils.e("地图---------------:" + call.request().url().newBuilder().removeAllQueryParameters("key").build().toString());
                    String status = bean.getStatus();
                    if ("OK".equalsIgnoreCase(status)) {
                        resultCallback.onResponse(bean);
                    } else if ("ZERO_RESULTS".equalsIgnoreCase(status)) {
                        // ZERO_RESULTS becomes a new bean with an empty result list, so callers
                        // receive an empty list instead of no callback.
                        bean = new SearchFormTextBean();
                        bean.setResults(new ArrayList<>());
                        resultCallback.onResponse(bean);
                    }
                }
            }

            // A cancelled call also ends here, so a search replaced by a newer one never reaches
            // resultCallback.
            @Override
            public void onFailure(Call<SearchFormTextBean> call, Throwable t) {
            }
        });
    }

    public void getNearBySearch(Address address, ResultCallback resultCallback) {
        Retrofit retrofit = getRetrofit();
        ServiceAPI serviceAPI = retrofit.create(ServiceAPI.class);
        // Uses Java's double-to-text form; for example, latitude 22.54 and longitude 114.05 give
        // 22.54,114.05.
        String latLng = address.getLatitude() + "," + address.getLongitude();
        pendingCall = serviceAPI.nearBySearch(latLng);
        pendingCall.enqueue(new Callback<SearchFormTextBean>() {
            @Override
            public void onResponse(Call<SearchFormTextBean> call, Response<SearchFormTextBean> response) {
                boolean isSuccess = response.isSuccessful();
                SearchFormTextBean bean = response.body();
                if (isSuccess && bean != null) {
                    LogUtils.e("地图---------------:" + call.request().url().newBuilder().removeAllQueryParameters("key").build().toString());
                    // Unlike text search, only OK calls back here; ZERO_RESULTS produces no
                    // callback.
                    if ("OK".equalsIgnoreCase(bean.getStatus())) {
                        resultCallback.onResponse(bean);
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchFormTextBean> call, Throwable t) {
            }
        });
    }

    /**
     * Builds a new OkHttpClient and Retrofit on every call, after cancelling the call in
     * pendingCall unless it is already cancelled.
     */
    private Retrofit getRetrofit() {
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        // The base URL comes from the app.places.base system property when it is set, otherwise
        // from BASE_URL.
        return new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("app.places.base", BASE_URL))
                .build();
    }

    public interface ResultCallback {
        void onResponse(SearchFormTextBean result);
    }

    public interface ServiceAPI {

        /**
         * Language is fixed to zh-CN in the path, and Retrofit appends the query argument as an
         * encoded query parameter.
         */
        @GET("maps/api/place/textsearch/json?key=YOUR_API_KEY&language=zh-CN")
        Call<SearchFormTextBean> textSearch(@Query("query") String query);

        /**
         * Radius 1500 and type restaurant are fixed; location must be the latitude,longitude
         * string built in getNearBySearch.
         */
        @GET("maps/api/place/nearbysearch/json?key=YOUR_API_KEY&radius=1500&type=restaurant")
        Call<SearchFormTextBean> nearBySearch(@Query("location") String latLng);
    }
}
