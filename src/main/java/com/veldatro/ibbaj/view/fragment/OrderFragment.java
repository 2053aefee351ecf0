/*
 * Shows an order screen: a title bar, a TabLayout with six tabs, and a FrameLayout that shows one
 * child page at a time. initView sets up the status bar, builds the tabs and their listener, and
 * then shows the first page directly. Each tab selection starts a new child transaction, hides
 * every page created so far, and then either adds the selected page the first time or shows it
 * again, before committing. Pages are created on demand and kept in fields, so a page returns with
 * its state and is not rebuilt. No presenter is used and loadData does nothing.
 */
package com.veldatro.ibbaj.view.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.hjq.bar.TitleBar;
import com.veldatro.base.mvp.BaseMvpFragment;
import com.veldatro.base.mvp.BasePresenter;
import com.veldatro.base.utils.statusbar.StatusBarUtils;
import com.veldatro.ibbaj.R;
import com.veldatro.ibbaj.view.fragment.order.AfterSaleFragment;
import com.veldatro.ibbaj.view.fragment.order.AllFragment;
import com.veldatro.ibbaj.view.fragment.order.ServerIngFragment;
import com.veldatro.ibbaj.view.fragment.order.SuccessFragment;
import com.veldatro.ibbaj.view.fragment.order.WaitServerFragment;
import com.veldatro.ibbaj.view.fragment.order.WaitStrikeFragment;

/**
 * @ClassName:OrderFragment
 * @Description 一级界面 - 订单
 */
public class OrderFragment extends BaseMvpFragment {

    /**
     * Set by OrderFragment_ViewBinding from the inflated layout; null again after unbind.
     */
    @BindView(R.id.orderFragTitleBar)
    TitleBar orderFragTitleBar;
    @BindView(R.id.orderTabLayout)
    TabLayout orderTabLayout;
    @BindView(R.id.orderFL)
    FrameLayout orderFL;
    /**
     * The Fragment transaction currently in use.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * The Fragments of the order tabs.
     */
    private AllFragment allFragment;
    /**
     * Each page field stays null until its tab is first selected. Whether it is null decides
     * between add and show, and hideFragment skips pages that are still null.
     */
    private WaitServerFragment waitServerFragment;
    private ServerIngFragment serverIngFragment;
    private WaitStrikeFragment waitStrikeFragment;
    private SuccessFragment successFragment;
    private AfterSaleFragment afterSaleFragment;

    /**
     * Returning null means this screen runs without a presenter.
     */
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int bindLayout() {
        // This layout must contain orderFragTitleBar, orderTabLayout and orderFL, or the binding
        // fails.
        return R.layout.order_fragment;
    }

    @Override
    protected void initView() {
        //状态栏颜色适配
        StatusBarUtils.darkMode(getActivity());
        StatusBarUtils.setPaddingSmart(getContext(), orderFragTitleBar);
        // Tabs are added before the listener is registered, so selecting the first tab while they
        // are added fires no callback. The first page therefore comes from initFrameLayout.
        initTabLayout();
        initFrameLayout();
    }

    /**
     * 1. 初始化TabLayout
     * 2. 实现TabLayout：OnTabSelectedListener
     */
    private void initTabLayout() {
        /** 1. 初始化TabLayout */
        orderTabLayout.addTab(orderTabLayout.newTab().setText("全部"));
        orderTabLayout.addTab(orderTabLayout.newTab().setText("待服务"));
        orderTabLayout.addTab(orderTabLayout.newTab().setText("服务中"));
        orderTabLayout.addTab(orderTabLayout.newTab().setText("待结算"));
        orderTabLayout.addTab(orderTabLayout.newTab().setText("已完成"));
        orderTabLayout.addTab(orderTabLayout.newTab().setText("售后单"));

        /** 2. 实现TabLayout：OnTabSelectedListener */
        orderTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Pages are nested in this fragment, so they go through the child manager and live
                // and die with it.
                FragmentManager fragmentManager = getChildFragmentManager();
                /**
                 * 每次切换时。
                 * 都必须重新定义Fragment的事务，
                 * 已提交的事务不能再次使用。
                 */
                fragmentTransaction = fragmentManager.beginTransaction();
                /**
                 * 先隐藏FrameLayout中已添加的所有Fragment，
                 * 再显示选中的那一个。
                 */
                hideFragment();
                // Positions follow the order of addTab, 0 to 5. For example, selecting position 2
                // for the first time creates ServerIngFragment and adds it to orderFL, while the
                // already added AllFragment is hidden in the same commit.
                switch (tab.getPosition()) {
                    case 0:
                        if (allFragment == null) {
                            allFragment = new AllFragment();
                            fragmentTransaction.add(R.id.orderFL, allFragment);
                        } else {
                            fragmentTransaction.show(allFragment);
                        }
                        // commit schedules the transaction rather than applying it at once. The
                        // transaction cannot be reused afterwards, which is why every selection
                        // begins a new one.
                        fragmentTransaction.commit();
                        break;
                    case 1:
                        if (waitServerFragment == null) {
                            waitServerFragment = new WaitServerFragment();
                            fragmentTransaction.add(R.id.orderFL, waitServerFragment);
                        } else {
                            fragmentTransaction.show(waitServerFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 2:
                        if (serverIngFragment == null) {
                            serverIngFragment = new ServerIngFragment();
                            fragmentTransaction.add(R.id.orderFL, serverIngFragment);
                        } else {
                            fragmentTransaction.show(serverIngFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 3:
                        if (waitStrikeFragment == null) {
                            waitStrikeFragment = new WaitStrikeFragment();
                            fragmentTransaction.add(R.id.orderFL, waitStrikeFragment);
                        } else {
                            fragmentTransaction.show(waitStrikeFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 4:
                        if (successFragment == null) {
                            successFragment = new SuccessFragment();
                            fragmentTransaction.add(R.id.orderFL, successFragment);
                        } else {
                            fragmentTransaction.show(successFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    case 5:
                        if (afterSaleFragment == null) {
                            afterSaleFragment = new AfterSaleFragment();
                            fragmentTransaction.add(R.id.orderFL, afterSaleFragment);
                        } else {
                            fragmentTransaction.show(afterSaleFragment);
                        }
                        fragmentTransaction.commit();
                        break;
                    // Not reached while exactly six tabs exist; the transaction is then left
                    // uncommitted.
                    default:
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 1. 初始化FrameLayout
     * 2. 默认初始化页面：全部
     */
    private void initFrameLayout() {
        // Runs last in initView, after the tabs exist, so the page shown matches the tab selected
        // at start-up.
        initHomeShow();
    }

    /**
     * 默认显示：全部
     */
    private void initHomeShow() {
        // A transaction of its own, separate from the one the tab listener uses.
        fragmentTransaction = getChildFragmentManager().beginTransaction();
        if(allFragment == null){
            // Pages brought back by a restore are in no field, so they go and each tab keeps one.
            for (Fragment page : getChildFragmentManager().getFragments()) {
                fragmentTransaction.remove(page);
            }
            // A fresh AllFragment is added in the same commit as the removals, so orderFL ends up
            // with exactly this page.
            allFragment = new AllFragment();
            fragmentTransaction.add(R.id.orderFL, allFragment);
        } else {
            // Reached when initView runs again on an instance that already has its AllFragment; it
            // is shown rather than added a second time.
            fragmentTransaction.show(allFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * 隐藏FrameLayout中已添加的Fragment
     */
    private void hideFragment() {
        if (allFragment != null){
            fragmentTransaction.hide(allFragment);
        }
        if (waitServerFragment != null){
            fragmentTransaction.hide(waitServerFragment);
        }
        if (serverIngFragment != null){
            fragmentTransaction.hide(serverIngFragment);
        }
        if (waitStrikeFragment != null){
            fragmentTransaction.hide(waitStrikeFragment);
        }
        if (successFragment != null){
            fragmentTransaction.hide(successFragment);
        }
        if (afterSaleFragment != null){
            fragmentTransaction.hide(afterSaleFragment);
        }
    }

    @Override
    protected void loadData() {

    }

}
