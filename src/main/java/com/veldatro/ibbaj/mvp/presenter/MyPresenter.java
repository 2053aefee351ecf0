/*
 * Forwards service-info and wallet requests for a user id to the inherited model. Each Callback
 * outcome goes to the matching view method, with the data cast to ServiceInfoBean or BaseBean, and
 * every failure goes to view.failer.
 */
package com.veldatro.ibbaj.mvp.presenter;

import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.ServiceInfoBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.contract.MyContract;

public class MyPresenter extends MyContract.MyPresenter {

    @Override
    public void serviceInfo(String userId) {
        model.serviceInfo(userId, new Callback() {
            @Override
            public void success(Object data) {
                // The cast throws ClassCastException if the model delivers any other type.
                view.serviceInfo((ServiceInfoBean) data);
            }

            @Override
            public void fail(String msg) {
                view.failer(msg);
            }
        });
    }

    @Override
    public void walletMoney(String userId) {
        model.walletMoney(userId, new Callback() {
            @Override
            public void success(Object data) {
                view.walletMoney((BaseBean) data);
            }

            @Override
            public void fail(String msg) {
                view.failer(msg);
            }
        });
    }



}
