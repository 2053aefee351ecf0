/*
 * Stand-in for com.hjq.bar.OnTitleBarListener of the TitleBar library (not served by any
 * registry).
 */
package com.hjq.bar;

import android.view.View;

/**
 * Taps on the three parts of a TitleBar; v is the tapped view.
 */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
