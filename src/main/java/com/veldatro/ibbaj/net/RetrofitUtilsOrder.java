/*
 * Lazily builds a single Retrofit client that always targets Api.BASE_TEST_URL, whatever the
 * release flags, and serves API proxies from it. Its OkHttp client uses 60 s timeouts, HTTP/1.1
 * only and a logging interceptor at BODY level, so full headers and bodies of requests and
 * responses are logged. Unlike RetrofitUtils, it adds no header interceptor.
 */
package com.veldatro.ibbaj.net;

import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.net.converter.NullOnEmptyConverterFactory;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtilsOrder {
    private volatile static RetrofitUtilsOrder mInstance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitUtilsOrder() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        //打印出body等全部信息
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // 60 * 1000 ms gives 60 s each for read, write and connect. The one-entry protocol list
        // keeps OkHttp from negotiating HTTP/2.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(logInterceptor)
                .build();

        // Retrofit picks the first converter that accepts a type, so NullOnEmptyConverterFactory,
        // added first, turns an empty body into null and hands any other to Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_TEST_URL)
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtilsOrder getInstance() {
        // Double-checked locking: the outer check avoids the lock after creation, and the inner
        // one stops a second construction by a racing thread.
        if (mInstance == null) {
            synchronized (RetrofitUtilsOrder.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtilsOrder();
                }
            }
        }
        return mInstance;
    }

    public <T> T createService(Class<T> clas) {
        // Retrofit builds a new proxy on each call, and clas must be an interface or create throws
        // IllegalArgumentException.
        return retrofit.create(clas);
    }
}
