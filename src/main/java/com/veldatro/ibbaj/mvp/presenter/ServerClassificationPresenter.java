/*
 * Relays a classification request for a parent id from the view to the inherited model and back.
 * Any failure text goes to view.failer.
 */
package com.veldatro.ibbaj.mvp.presenter;

import com.veldatro.base.entity.ServerSeleteClassificationBean;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.contract.ServerClassificationContract;

public class ServerClassificationPresenter extends ServerClassificationContract.ServerClassificationPresenter{
    @Override
    public void serverClassificationBanner(String parentId) {
        // parentId is forwarded unchanged. The result must be a ServerSeleteClassificationBean,
        // or the cast throws.
        model.serverClassificationBanner(parentId, new Callback() {
            @Override
            public void success(Object data) {
                view.serverClassificationBanner((ServerSeleteClassificationBean) data);
            }

            @Override
            public void fail(String msg) {
                // msg is the throwable's message passed on by the model, and it may be null.
                view.failer(msg);
            }
        });
    }
}
