/*
 * Lazily builds one Retrofit client bound to the fixed Api.CAOWEI_SERVICE_URL and serves API
 * proxies from it. The OkHttp client has 60 s timeouts, HTTP/1.1 only, connection retry and the
 * HeaderInterper interceptor. Its converters are NullOnEmptyConverterFactory and then Gson, with
 * RxJava2 call adapters. getInstance is the only way in, and createService turns an API interface
 * into request methods.
 */
package com.veldatro.ibbaj.net;

import com.blankj.utilcode.util.LogUtils;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.toastcontent.LogContent;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.net.Interceptor.HeaderInterper;
import com.veldatro.ibbaj.net.converter.NullOnEmptyConverterFactory;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtilsService {
    private volatile static RetrofitUtilsService mInstance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitUtilsService() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        //打印出body等全部信息
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // This runs only once, when the singleton is first built, so it logs when the client was
        // created rather than when any later request is made.
        LogUtils.a(LogContent.REQUEST_TIME+ Utils.getTime(System.currentTimeMillis()));
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterper())
                .build();

        // The base URL does not depend on isRelase or any other flag, so every build sends its
        // requests to CAOWEI_SERVICE_URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(Api.CAOWEI_SERVICE_URL)
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtilsService getInstance() {
        // The outer null check skips locking after creation. The inner one, under the class lock,
        // stops two racing threads from each constructing a client.
        if (mInstance == null) {
            synchronized (RetrofitUtilsService.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtilsService();
                }
            }
        }
        return mInstance;
    }

    public <T> T createService(Class<T> clas) {
        // A fresh proxy is returned on every call, and clas must be an interface or Retrofit
        // throws IllegalArgumentException.
        return retrofit.create(clas);
    }
}
