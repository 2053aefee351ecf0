/*
 * Stand-in for com.kongzue.dialog.v3.WaitDialog of the kongzue DialogV3 library (not served by
 * any registry): makes the wait / tip boxes drawn by TipDialog.
 */
package com.kongzue.dialog.v3;

import android.content.Context;

/**
 * Opens a wait box (spinner and message) or a tip box. The boxes are shown on the activity behind
 * the context.
 */
public class WaitDialog {

    private WaitDialog() {
    }

    /**
     * A box not shown until show(); setTip makes it a tip.
     */
    public static TipDialog build(Context context) {
        return new TipDialog(context);
    }

    /**
     * Shows a wait box with this message, open until doDismiss() or TipDialog.dismiss().
     */
    public static TipDialog show(Context context, CharSequence message) {
        return new TipDialog(context).setMessage(message).show();
    }

    /**
     * Shows a tip of this type with this message; it closes after the tip time.
     */
    public static TipDialog show(Context context, CharSequence message, TipDialog.TYPE type) {
        return new TipDialog(context).setMessage(message).setTip(type).show();
    }
}
