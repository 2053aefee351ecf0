/*
 * Shows a screen with only a title bar, whose status bar is styled to match it. initView and init
 * are empty and no presenter is created, so the screen loads and displays no data of its own.
 */
package com.veldatro.ibbaj.view.activity;

import butterknife.BindView;

import com.hjq.bar.TitleBar;
import com.veldatro.base.mvp.BaseMvpActivity;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.Utils;
import com.veldatro.ibbaj.R;

public class BankCardDetailActivity extends BaseMvpActivity {


    @BindView(R.id.bankCardDetaiTitleBar)
    TitleBar bankCardDetaiTitleBar;

    @Override
    protected void initView() {

    }

    @Override
    protected void initImmersion() {
        /***
         * 设置状态栏的颜色
         */
        Utils.immersiveStatusBar(this, bankCardDetaiTitleBar);
    }

    @Override
    protected int bindLayoutId() {
        return R.layout.bankcard_detail_activity;
    }

    @Override
    protected void init() {

    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
