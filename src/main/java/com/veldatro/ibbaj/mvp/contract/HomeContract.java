/*
 * Sets out the view, model and presenter roles for the home banner. The presenter's getHomeBanner
 * takes no arguments, while the model's version takes a Callback. The view receives either a
 * BannerBean or a failure message. getModel ties the presenter to HomeModel.
 */
package com.veldatro.ibbaj.mvp.contract;

import com.veldatro.base.entity.BannerBean;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.mvp.IBaseModel;
import com.veldatro.base.mvp.IBaseView;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.model.HomeModel;

public interface HomeContract {

    interface IHomeView extends IBaseView {
        /**
         * 首页banner
         *
         * @param data
         */
        void getHomeBanner(BannerBean data);

        /**
         * 失败提示
         *
         * @param message
         */
        void failer(String message);
    }

    interface IHomeModel extends IBaseModel {
        /**
         * 首页banner
         *
         * @param callback
         */
        void getHomeBanner(Callback callback);
    }

    abstract class HomePresenter extends BasePresenter<IHomeModel, IHomeView> {
        /**
         * 获取此逻辑的 Model 层
         *
         * @return
         */
        @Override
        public IHomeModel getModel() {
            // Builds a new HomeModel on every call; nothing is cached here.
            return new HomeModel();
        }

        /**
         * 首页banner
         */
        public abstract void getHomeBanner();
    }

}
