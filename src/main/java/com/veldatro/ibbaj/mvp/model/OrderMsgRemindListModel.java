/*
 * Sends two map-parameterised requests over RetrofitUtilsService2 and reports each outcome to a
 * Callback. orderMessageRemindList uses Retrofit's own Call with enqueue, logs every response and
 * treats a missing body as a failure. whereYesOrNo uses the RxJava chain with IO and main-thread
 * schedulers that the other models use. In both, success gets the parsed bean and fail gets a text
 * message.
 */
package com.veldatro.ibbaj.mvp.model;

import com.blankj.utilcode.util.LogUtils;
import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.OrderMessageRemindListBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.base.utils.toastcontent.LogContent;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.mvp.contract.OrderMsgRemindListContract;
import com.veldatro.ibbaj.net.RetrofitUtilsService2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class OrderMsgRemindListModel implements OrderMsgRemindListContract.IOrderMsgRemindListModel {
    @Override
    public void orderMessageRemindList(HashMap map,Callback callback) {
        // enqueue runs the request on OkHttp's background threads, and on Android Retrofit posts
        // onResponse and onFailure to the main thread, so no scheduler is set here.
        RetrofitUtilsService2.getInstance().createService(ApiService.class)
                .orderMessageRemindList(map)
                .enqueue(new retrofit2.Callback<OrderMessageRemindListBean>() {
                    @Override
                    public void onResponse(Call<OrderMessageRemindListBean> call, Response<OrderMessageRemindListBean> response) {
                        // These four log lines run for every response, successful or not.
                        // errorBody is printed in its object form rather than its text, and body
                        // prints as null for an error status.
                        LogUtils.a(LogContent.RESPONSE_CONTENT+ response.code());
                        LogUtils.a(LogContent.RESPONSE_CONTENT+ response.errorBody() );
                        LogUtils.a(LogContent.RESPONSE_CONTENT+ response.body() );
                        LogUtils.a(LogContent.RESPONSE_CONTENT+ response.toString() );
                        // A non-2xx status or an empty body reaches onResponse with a null body,
                        // and is reported through fail.
                        if (response.body()!=null) {
                            callback.success(response.body());
                        } else {
                            // The text passed on is response.toString(), which holds the protocol,
                            // status code, message and URL rather than any error text from the
                            // server.
                            callback.fail(response.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderMessageRemindListBean> call, Throwable throwable) {
                        // onFailure covers network errors, timeouts and body conversion errors,
                        // and getMessage may be null.
                        callback.fail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void whereYesOrNo(HashMap map, Callback callback) {
        // Here an HTTP error status surfaces as an exception and reaches fail.
        RetrofitUtilsService2.getInstance().createService(ApiService.class)
                .whereYesOrNo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        callback.success(baseBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.fail(throwable.getMessage());
                    }
                });
    }
}
