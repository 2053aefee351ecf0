/*
 * Lazily builds one Retrofit client whose base URL follows the release flags, and serves API
 * proxies from it. The order-reminder and classification models call through it. The OkHttp client
 * uses 60 s timeouts, HTTP/1.1 only and connection retry, with HeaderInterper2 in place of
 * HeaderInterper. The converters run Scalars, then NullOnEmptyConverterFactory, then Gson.
 */
package com.veldatro.ibbaj.net;

import com.blankj.utilcode.util.LogUtils;
import com.veldatro.base.utils.Utils;
import com.veldatro.base.utils.toastcontent.LogContent;
import com.veldatro.ibbaj.api.Api;
import com.veldatro.ibbaj.net.Interceptor.HeaderInterper2;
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

public class RetrofitUtilsService2 {
    private volatile static RetrofitUtilsService2 mInstance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitUtilsService2() {
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        //打印出body等全部信息
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Runs once, at singleton creation, so the logged time is when the client was built, not
        // when any request is sent.
        LogUtils.a(LogContent.REQUEST_TIME+ Utils.getTime(System.currentTimeMillis()));
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterper2())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Api.isRelase? Api.BASE_URL:Api.isOrderRelaseOrLocal?Api.BASE_TIANYIYUN_URL: Api.CAOWEI_SERVICE_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtilsService2 getInstance() {
        // Double-checked locking: the outer test avoids the lock after creation, and the inner
        // test stops a second thread that also saw null from building another client.
        if (mInstance == null) {
            synchronized (RetrofitUtilsService2.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtilsService2();
                }
            }
        }
        return mInstance;
    }

    public <T> T createService(Class<T> clas) {
        // Retrofit returns a new proxy on each call, and clas must be an interface or create
        // throws IllegalArgumentException.
        return retrofit.create(clas);
    }
}
