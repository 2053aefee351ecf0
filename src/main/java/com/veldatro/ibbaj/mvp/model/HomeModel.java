package com.veldatro.ibbaj.mvp.model;

import com.veldatro.base.entity.BannerBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.api.ApiService;
import com.veldatro.ibbaj.mvp.contract.HomeContract;
import com.veldatro.ibbaj.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the home banner over the shared RetrofitUtils client and reports the result through the
 * given Callback.
 */
public class HomeModel implements HomeContract.IHomeModel {
    @Override
    public void getHomeBanner(Callback callback) {
        // The request runs on the io scheduler and results arrive on the main thread, so the
        // callback can update views directly.
        RetrofitUtils.getInstance().createService(ApiService.class)
                .getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BannerBean>() {
                    @Override
                    public void accept(BannerBean bannerBean) throws Exception {
                        callback.success(bannerBean);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // HTTP error statuses and an empty body end up here as well. The message
                        // may be null.
                        callback.fail(throwable.getMessage());
                    }
                });
    }
}
