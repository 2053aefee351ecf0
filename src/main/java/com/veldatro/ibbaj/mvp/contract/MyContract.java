/*
 * Sets out the view, model and presenter roles for the "my" page. It covers two requests, wallet
 * money and service info, each keyed by a userId string. The presenter methods take only userId,
 * while the model methods also take a Callback. The view receives a BaseBean, a ServiceInfoBean or
 * a failure message.
 */
package com.veldatro.ibbaj.mvp.contract;

import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.ServiceInfoBean;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.mvp.IBaseModel;
import com.veldatro.base.mvp.IBaseView;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.model.MyModel;

public interface MyContract {

    interface IMyView extends IBaseView {
        /**
         * 失败提示
         *
         * @param message
         */
        void failer(String message);

        void walletMoney(BaseBean data);

        void serviceInfo(ServiceInfoBean data);
    }

    interface IMyModel extends IBaseModel {

        void walletMoney(String userId, Callback callback);

        void serviceInfo(String userId, Callback callback);
    }

    abstract class MyPresenter extends BasePresenter<IMyModel, IMyView> {
        /**
         * 获取此逻辑的 Model 层
         *
         * @return
         */
        @Override
        public IMyModel getModel() {
            // Builds a new MyModel on every call; nothing is cached here.
            return new MyModel();
        }

        /**
         * Both abstract methods take the same userId string that the model methods take.
         */
        public abstract void walletMoney(String userId);
        public abstract void serviceInfo(String userId);
    }

}
