package com.veldatro.base.utils.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores repeated taps: after one click, further clicks on the same listener
 * within MIN_CLICK_DELAY_TIME ms are dropped, so a double tap sends one request or opens one
 * screen.
 */
public abstract class CustomListenter implements View.OnClickListener {
    //两次点击的最小间隔
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * -1 until the first click, so the first click always passes.
     */
    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick();
        }
    }

    /**
     * 防抖动后的点击
     */
    protected abstract void onSingleClick();
}
