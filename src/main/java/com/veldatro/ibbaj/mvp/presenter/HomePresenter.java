/*
 * Asks the inherited model for the home banner and forwards the result to the inherited view as a
 * BannerBean. A failure message goes to view.failer instead.
 */
package com.veldatro.ibbaj.mvp.presenter;

import com.veldatro.base.entity.BannerBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.contract.HomeContract;

public class HomePresenter extends HomeContract.HomePresenter {
    @Override
    public void getHomeBanner(){
        model.getHomeBanner(new Callback() {
            @Override
            public void success(Object data) {
                view.getHomeBanner((BannerBean) data);
            }

            @Override
            public void fail(String msg) {
                view.failer(msg);
            }
        });
    }
}
