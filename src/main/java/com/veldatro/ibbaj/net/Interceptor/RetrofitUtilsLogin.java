/*
 * Holds one lazily built Retrofit, backed by its own OkHttp client and aimed at the
 * Api.CAOWEI_LOGIN_URL base. createService turns API interfaces into callable proxies on it.
 * getInstance uses double-checked locking, so the constructor runs at most once even when several
 * threads make the first call at the same time.
 */
package com.veldatro.ibbaj.net.Interceptor;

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
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit 工具类
 */
public class RetrofitUtilsLogin {
    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed instance.
     */
    private static volatile RetrofitUtilsLogin mInstance;
    private Retrofit retrofit;
    private OkHttpClient okHttpClient;

    /**
     * Builds the client first because the Retrofit builder takes it through client(). Read, write
     * and connect timeouts are 60000 ms (60 s) each, and only HTTP/1.1 is offered. Converters are
     * tried in the order added: scalars first, then NullOnEmptyConverterFactory, and Gson last
     * because it accepts any type.
     */
    private RetrofitUtilsLogin() {
        //日志拦截
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs one line per request and per response. As a network interceptor, it sees what
        // actually goes over the connection.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        //初始化okhttp
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60000, TimeUnit.MILLISECONDS)//读取超时
                .writeTimeout(60000, TimeUnit.MILLISECONDS)//写入超时
                .connectTimeout(60000, TimeUnit.MILLISECONDS)//链接超时
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))//协议版本
                .retryOnConnectionFailure(true)//自动重连
                .addNetworkInterceptor(httpLoggingInterceptor)
                .build();
        //初始化retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(Api.CAOWEI_LOGIN_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())//解析方法
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//基于Rxjava
                .build();
    }

    public static RetrofitUtilsLogin getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtilsLogin.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtilsLogin();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each call returns a new proxy over the shared client and converters.
     */
    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
