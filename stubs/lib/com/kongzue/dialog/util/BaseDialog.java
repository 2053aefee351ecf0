/*
 * Stand-in for com.kongzue.dialog.util.BaseDialog of the kongzue DialogV3 library (not served by
 * any registry): what every dialog of the library can do.
 */
package com.kongzue.dialog.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * A dialog of the library, as handed to button listeners.
 */
public abstract class BaseDialog {

    /**
     * Closes the dialog; nothing happens when it is already closed.
     */
    public abstract void doDismiss();

    /**
     * The activity behind a context, or null.
     */
    protected static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Whether a window can be put on this activity now.
     */
    protected static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Density-independent pixels to pixels.
     */
    protected static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
