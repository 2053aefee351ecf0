/*
 * Sets out the view, model and presenter roles for the order message reminder list. It has two
 * requests, the list itself and whereYesOrNo, and each is passed its parameters as a raw HashMap.
 * The presenter methods take only the map, while the model methods also take a Callback. The view
 * receives an OrderMessageRemindListBean for the list, a BaseBean for whereYesOrNo, or a failure
 * message.
 */
package com.veldatro.ibbaj.mvp.contract;

import com.veldatro.base.entity.BaseBean;
import com.veldatro.base.entity.OrderMessageRemindListBean;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.mvp.IBaseModel;
import com.veldatro.base.mvp.IBaseView;
import com.veldatro.base.utils.callback.Callback;
import com.veldatro.ibbaj.mvp.model.OrderMsgRemindListModel;

import java.util.HashMap;

public interface OrderMsgRemindListContract {

    interface IOrderMsgRemindListView extends IBaseView {

        void orderMessageRemindList(OrderMessageRemindListBean data);

        void whereYesOrNo(BaseBean data);

        /**
         * 失败提示
         *
         * @param message
         */
        void failer(String message);
    }

    interface IOrderMsgRemindListModel extends IBaseModel {

        /**
         * The HashMap is a raw type, so the compiler does not check the key or value types put
         * into it.
         */
        void orderMessageRemindList(HashMap map, Callback callback);

        void whereYesOrNo(HashMap map, Callback callback);
    }

    abstract class OrderMsgRemindListPresenter extends BasePresenter<IOrderMsgRemindListModel, IOrderMsgRemindListView> {
        /**
         * 获取此逻辑的 Model 层
         *
         * @return
         */
        @Override
        public IOrderMsgRemindListModel getModel() {
            // Builds a new OrderMsgRemindListModel on every call; nothing is cached here.
            return new OrderMsgRemindListModel();
        }

        public abstract void orderMessageRemindList(HashMap map);

        public abstract void whereYesOrNo(HashMap map);
    }

}
