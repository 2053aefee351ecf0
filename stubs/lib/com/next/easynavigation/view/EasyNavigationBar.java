/*
 * Stand-in for com.next.easynavigation.view.EasyNavigationBar of the EasyNavigation library (not
 * served by any registry): a bottom tab bar that also holds the tabs' fragments.
 */
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A vertical layout: a content area (made here) above a row of tabs, one per title, each an icon
 * over its text. The chosen tab shows its select icon and colour, the others their normal ones.
 * build() makes the tabs and shows tab 0; the fragment of a tab is added to the content area the
 * first time it is chosen and then shown / hidden. A tap on another tab asks
 * OnTabClickListener.onTabSelectEvent first; true keeps the current tab.
 */
public class EasyNavigationBar extends LinearLayout {

    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private int normalTextColor = Color.parseColor("#666666");
    private int selectTextColor = Color.parseColor("#333333");
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private OnTabClickListener onTabClickListener;
    private OnTabLoadListener onTabLoadListener;

    private final FrameLayout contentView;
    private final LinearLayout tabsView;
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private final Set<Fragment> addedFragments = new HashSet<>();
    private int currentPosition = -1;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new FrameLayout(context);
        contentView.setId(View.generateViewId());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabsView = new LinearLayout(context);
        tabsView.setOrientation(HORIZONTAL);
        addView(tabsView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    /**
     * The fragment of each tab, in tab order.
     */
    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
        return this;
    }

    public EasyNavigationBar setOnTabLoadListener(OnTabLoadListener onTabLoadListener) {
        this.onTabLoadListener = onTabLoadListener;
        return this;
    }

    /**
     * Makes the tabs, shows tab 0 and then tells the OnTabLoadListener.
     */
    public EasyNavigationBar build() {
        tabsView.removeAllViews();
        iconViews.clear();
        textViews.clear();
        currentPosition = -1;
        for (int i = 0; i < titleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView text = new TextView(getContext());
            text.setText(titleItems[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            text.setGravity(Gravity.CENTER);
            tab.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            OnClickListener click = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(tabsView.getChildAt(position), position);
                }
            };
            // the whole tab answers, and so do its icon and text when clicked on their own
            tab.setOnClickListener(click);
            icon.setOnClickListener(click);
            text.setOnClickListener(click);
            iconViews.add(icon);
            textViews.add(text);
            tabsView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (titleItems.length > 0) {
            select(0);
        }
        if (onTabLoadListener != null) {
            onTabLoadListener.onTabLoadCompleteEvent();
        }
        return this;
    }

    private void onTabClick(View tab, int position) {
        if (position == currentPosition) {
            if (onTabClickListener != null) {
                onTabClickListener.onTabReSelectEvent(tab, position);
            }
            return;
        }
        if (onTabClickListener != null && onTabClickListener.onTabSelectEvent(tab, position)) {
            return;
        }
        select(position);
    }

    private void select(int position) {
        for (int i = 0; i < iconViews.size(); i++) {
            boolean chosen = i == position;
            int[] icons = chosen ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            textViews.get(i).setTextColor(chosen ? selectTextColor : normalTextColor);
            tabsView.getChildAt(i).setSelected(chosen);
        }
        if (fragmentManager != null && position < fragmentList.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (currentPosition >= 0 && currentPosition < fragmentList.size()) {
                transaction.hide(fragmentList.get(currentPosition));
            }
            Fragment fragment = fragmentList.get(position);
            if (fragment.isAdded() || addedFragments.contains(fragment)) {
                transaction.show(fragment);
            } else {
                transaction.add(contentView.getId(), fragment);
                addedFragments.add(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        currentPosition = position;
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Taps on the tabs.
     */
    public interface OnTabClickListener {

        /**
         * Another tab was tapped; return true to keep the current tab.
         */
        boolean onTabSelectEvent(View view, int position);

        /**
         * The current tab was tapped again.
         */
        boolean onTabReSelectEvent(View view, int position);
    }

    /**
     * The tabs have been made.
     */
    public interface OnTabLoadListener {

        void onTabLoadCompleteEvent();
    }
}
