package com.veldatro.base.mvp;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veldatro.base.utils.activitymanger.FinishActivityManager;

/**
 * Base of the app's screens. onCreate sets the layout, registers the screen with
 * FinishActivityManager, binds the views, applies the status bar, attaches the presenter and then
 * runs init and initView, in that order, so both may use bound views. onDestroy undoes it.
 *
 * @param <M> the model of the screen's contract
 * @param <P> the presenter of the screen's contract
 */
public abstract class BaseMvpActivity<M extends IBaseModel, P extends BasePresenter> extends AppCompatActivity {

    protected P presenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(bindLayoutId());
        FinishActivityManager.getManager().addActivity(this);
        //获取布局文件view
        unbinder = ButterKnife.bind(this);
        //状态栏，用到已绑定的view
        initImmersion();
        // A screen without presenter returns null; a screen with one implements its view
        // interface.
        presenter = (P) initPresenter();
        if (presenter != null) {
            presenter.attach((IBaseView) this);
        }
        init();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        FinishActivityManager.getManager().removeActivity(this);
    }

    /**
     * 布局id
     *
     * @return
     */
    protected abstract int bindLayoutId();

    /**
     * 初始化数据
     */
    protected abstract void init();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 沉浸式状态栏
     */
    protected abstract void initImmersion();

    /**
     * 创建presenter，没有时返回null
     *
     * @return
     */
    public abstract BasePresenter initPresenter();

    /**
     * 设置状态栏透明
     *
     * @param on true lays the window under a translucent status bar, false takes that back
     */
    protected void setTranslucentStatus(boolean on) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                params.flags |= bits;
            } else {
                params.flags &= ~bits;
            }
            window.setAttributes(params);
        }
    }
}
