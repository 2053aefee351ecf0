/*
 * Fetches a service-info record and a wallet result for a user id over the RetrofitUtils client
 * and hands each to a Callback. Both methods build the same RxJava chain. The request runs on an
 * IO thread and the result is observed on the Android main thread. The parsed bean goes to
 * success, and any error goes to fail as its message.
 */
package com.veldatro.ibbaj.mvp.model;

import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.ServiceInfoBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.mvp.contract.MyContract;
import com.veldatro.ibbaj.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MyModel implements MyContract.IMyModel {
    @Override
    public void serviceInfo(String userId, Callback callback) {
        // createService builds a new proxy on every call. subscribeOn moves the blocking HTTP call
        // off the caller's thread, and observeOn brings the result back to the main thread, where
        // the callback may update views.
        RetrofitUtils.getInstance().createService(ApiService.class)
                .serviceInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServiceInfoBean>() {
                    @Override
                    public void accept(ServiceInfoBean serviceInfoBean) throws Exception {
                        callback.success(serviceInfoBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage can return null for exceptions built without a message, so
                        // fail may be handed null.
                        callback.fail(throwable.getMessage());
                    }
                });
    }

    @Override
    public void walletMoney(String userId, Callback callback) {
        RetrofitUtils.getInstance().createService(ApiService.class)
                .walletMoney(userId)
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
