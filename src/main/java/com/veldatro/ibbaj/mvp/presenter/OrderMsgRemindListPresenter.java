/*
 * Passes the request map for the reminder list, and for whereYesOrNo, unchanged to the inherited
 * model. It then hands the typed result to the view method of the same name, or the message to
 * view.failer.
 */
package com.veldatro.ibbaj.mvp.presenter;

import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.OrderMessageRemindListBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.contract.OrderMsgRemindListContract;

import java.util.HashMap;

public class OrderMsgRemindListPresenter extends OrderMsgRemindListContract.OrderMsgRemindListPresenter {
    @Override
    public void orderMessageRemindList(HashMap map) {
        model.orderMessageRemindList(map,new Callback() {
            @Override
            public void success(Object data) {
                // The model reports a response without a body through fail, so this branch only
                // receives a non-null bean.
                view.orderMessageRemindList((OrderMessageRemindListBean) data);
            }

            @Override
            public void fail(String msg) {
                view.failer(msg);
            }
        });
    }

    @Override
    public void whereYesOrNo(HashMap map) {
        model.whereYesOrNo(map, new Callback() {
            @Override
            public void success(Object data) {
                view.whereYesOrNo((BaseBean) data);
            }

            @Override
            public void fail(String msg) {
                view.failer(msg);
            }
        });
    }
}
