package com.veldatro.ibbaj.mvp.contract;

import com.veldatro.base.entity.ServerSeleteClassificationBean;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.mvp.IBaseModel;
import com.veldatro.base.mvp.IBaseView;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.model.ServerClassificationModel;

public interface ServerClassificationContract {

    interface IServerClassificationView extends IBaseView {
        /**
         * 服务分类banner
         *
         * @param data
         */
        void serverClassificationBanner(ServerSeleteClassificationBean data);

        /**
         * 失败提示
         *
         * @param message
         */
        void failer(String message);
    }

    /**
     * The model takes parentId as a string and hands the result to the callback.
     */
    interface IServerClassificationModel extends IBaseModel {
        /**
         * 服务分类banner
         *
         * @param callback
         */
        void serverClassificationBanner(String parentId, Callback callback);
    }

    /**
     * The presenter's serverClassificationBanner takes only parentId; the model call adds the
     * callback.
     */
    abstract class ServerClassificationPresenter extends BasePresenter<IServerClassificationModel, IServerClassificationView> {
        /**
         * 获取此逻辑的 Model 层
         *
         * @return
         */
        @Override
        public IServerClassificationModel getModel() {
            // Returns a new ServerClassificationModel on every call.
            return new ServerClassificationModel();
        }

        /**
         * 服务分类banner
         */
        public abstract void serverClassificationBanner(String parentId);
    }

}
