package com.veldatro.base.mvp;

/**
 * Base of every presenter. The screen hands itself over with attach, which also asks the contract
 * for its model; detach drops the view again when the screen goes away.
 *
 * @param <M> the model the presenter asks
 * @param <V> the view the presenter answers
 */
public abstract class BasePresenter<M extends IBaseModel, V extends IBaseView> {

    protected M model;
    protected V view;

    /**
     * 绑定view，并创建model
     *
     * @param view
     */
    public void attach(V view) {
        this.view = view;
        this.model = getModel();
    }

    /**
     * 解绑view
     */
    public void detach() {
        this.view = null;
    }

    /**
     * 获取此逻辑的 Model 层
     *
     * @return
     */
    public abstract M getModel();
}
