package com.veldatro.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments. The layout from bindLayout is inflated and bound, the presenter is
 * attached, and initView then loadData run once the view exists, before the first onResume, so
 * requests fired in onResume find the lists and adapters loadData set up.
 *
 * @param <M> the model of the fragment's contract
 * @param <P> the presenter of the fragment's contract
 */
public abstract class BaseMvpFragment<M extends IBaseModel, P extends BasePresenter> extends Fragment {

    protected P presenter;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(bindLayout(), container, false);
        //获取布局文件view
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment without presenter returns null; one with a presenter implements its view
        // interface.
        presenter = (P) initPresenter();
        if (presenter != null) {
            presenter.attach((IBaseView) this);
        }
        initView();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detach();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 布局id
     *
     * @return
     */
    protected abstract int bindLayout();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 创建presenter，没有时返回null
     *
     * @return
     */
    public abstract BasePresenter initPresenter();
}
