package com.zenvotro.dheorocketdelivery;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the courier server. The base is BASE_URL unless the system property server.url
 * names another; a changed setting builds a new client on the next getInstance.
 */
public class RetrofitClient {

    private static final String BASE_URL = "https://courier.example/ops/d/courierapp/";
    private static RetrofitClient mInstance;
    private final String baseUrl;
    private final Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
        this.baseUrl = baseUrl;
        final Handler mainThread = new Handler(Looper.getMainLooper());
        // Callbacks run on the main thread, as Retrofit does on a device.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }

    public static String getBaseUrl() {
        return System.getProperty("server.url", BASE_URL);
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null || !mInstance.baseUrl.equals(getBaseUrl())) {
            mInstance = new RetrofitClient(getBaseUrl());
        }
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}
