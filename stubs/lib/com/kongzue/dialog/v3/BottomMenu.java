/*
 * Stand-in for com.kongzue.dialog.v3.BottomMenu of the kongzue DialogV3 library (not served by
 * any registry). Drawn as an android.app.Dialog at the bottom of the screen.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * A list of choices across the bottom of the screen, one row per text. Choosing one closes the
 * menu and calls the listener with the item's text and index. Back or a touch outside closes it
 * without a choice.
 */
public class BottomMenu extends BaseDialog {

    private Dialog dialog;

    private BottomMenu() {
    }

    /**
     * Shows the menu on the activity behind the context (nothing when it is gone).
     */
    public static BottomMenu show(Context context, final String[] menuList, final OnMenuItemClickListener listener) {
        final BottomMenu menu = new BottomMenu();
        Activity activity = findActivity(context);
        if (!isAlive(activity)) {
            return menu;
        }
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < menuList.length; i++) {
            final int index = i;
            TextView row = new TextView(activity);
            row.setText(menuList[i]);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setGravity(Gravity.CENTER);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menu.doDismiss();
                    if (listener != null) {
                        listener.onClick(menuList[index], index);
                    }
                }
            });
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 52)));
        }
        menu.dialog = new Dialog(activity);
        menu.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menu.dialog.setContentView(rows);
        menu.dialog.setCanceledOnTouchOutside(true);
        Window window = menu.dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        menu.dialog.show();
        return menu;
    }

    @Override
    public void doDismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the window went away with its activity
            }
        }
    }
}
