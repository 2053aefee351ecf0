/*
 * Stand-in for RxKit's RxToast (com.tamsiree.rxkit.view), which no registry serves.
 * Written from the app's callers only: warning(String, int, boolean).
 * Shows a plain system Toast through the context given to RxTool.init; the icon flag is kept in
 * the signature but no icon is drawn.
 */
package com.tamsiree.rxkit.view;

import android.widget.Toast;

import com.tamsiree.rxkit.RxTool;

/**
 * Toast helper.
 */
public final class RxToast {

    private RxToast() {
    }

    /**
     * Shows a warning toast.
     *
     * @param message  the text
     * @param duration the wished duration in ms (a Toast is short up to 2000 ms, long beyond)
     * @param withIcon whether the warning icon is wanted (not drawn by this stand-in)
     */
    public static void warning(String message, int duration, boolean withIcon) {
        Toast.makeText(RxTool.getContext(), message,
                duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
