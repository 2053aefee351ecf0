/*
 * Requests the classification data over RetrofitUtilsService2, whose base URL and header
 * interceptor differ from those of the RetrofitUtils client. The request runs on an IO thread, and
 * its result or error message reaches the Callback on the Android main thread.
 */
package com.veldatro.ibbaj.mvp.model;

import com.veldatro.base.entity.ServerSeleteClassificationBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.mvp.contract.ServerClassificationContract;
import com.veldatro.ibbaj.net.RetrofitUtilsService2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the data for parentId through RetrofitUtilsService2 and passes it to the Callback.
 */
public class ServerClassificationModel implements ServerClassificationContract.IServerClassificationModel {
    @Override
    public void serverClassificationBanner(String parentId, Callback callback) {
        // An HTTP error status, a timeout and a parse failure all arrive in the error consumer as
        // a Throwable. Only its message is passed on, so the caller cannot tell them apart.
        RetrofitUtilsService2.getInstance().createService(ApiService.class)
                .classification(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ServerSeleteClassificationBean>() {
                    @Override
                    public void accept(ServerSeleteClassificationBean serverSeleteClassificationBean) throws Exception {
                        callback.success(serverSeleteClassificationBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.fail(throwable.getMessage());
                    }
                });
    }
}
