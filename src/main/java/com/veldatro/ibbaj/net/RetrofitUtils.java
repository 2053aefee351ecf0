/*
 * Holds one lazily created Retrofit client and hands out API proxies from it. The constructor
 * builds an OkHttp client with 60 s timeouts, HTTP/1.1 only, connection retry and the
 * HeaderInterper interceptor. It then builds a Retrofit instance whose base URL is picked from the
 * Api flags. Callers reach it through getInstance, and createService turns an API interface into
 * request methods.
 */
package com.veldatro.ibbaj.net;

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
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {
    private volatile static RetrofitUtils mInstance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitUtils() {


        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .retryOnConnectionFailure(true)
                .addInterceptor(new HeaderInterper())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(Api.isRelase?Api.BASE_URL:Api.isUserRelaseOrLocal?Api.BASE_TEST_URL: Api.CAOWEI_USER_URL)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitUtils getInstance() {
        // The outer check skips the lock once the client is built. The inner check stops two
        // threads that both saw null from each building a client, and volatile publishes the fully
        // built object to other threads.
        if (mInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtils();
                }
            }
        }
        return mInstance;
    }

    public <T> T createService(Class<T> clas) {
        return retrofit.create(clas);
    }
}
