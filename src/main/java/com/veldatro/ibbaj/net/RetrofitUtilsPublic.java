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

/**
 * A singleton with the same base URL choice as RetrofitUtils, but without a header interceptor.
 */
public class RetrofitUtilsPublic {
    private volatile static RetrofitUtilsPublic mInstance;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private RetrofitUtilsPublic() {

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        //只打印请求行和响应行：登录与刷新token的body含有密码和token
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // BASIC-level logging is added, so only request and response lines are logged. Timeouts
        // are 60 s, and only HTTP/1.1 is used.
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(logInterceptor)
                .build();

        // isRelase selects BASE_URL. Otherwise isUserRelaseOrLocal chooses BASE_TEST_URL over
        // CAOWEI_USER_URL. NullOnEmptyConverterFactory is added before Gson, so an empty body is
        // null and any other goes on to Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(Api.isRelase?Api.BASE_URL:Api.isUserRelaseOrLocal?Api.BASE_TEST_URL: Api.CAOWEI_USER_URL)
                .client(okHttpClient)
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())

                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The first call builds the instance under the class lock. Later calls return it without
     * locking.
     */
    public static RetrofitUtilsPublic getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtilsPublic.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtilsPublic();
                }
            }
        }
        return mInstance;
    }

    public <T> T createService(Class<T> clas) {
        return retrofit.create(clas);
    }
}
