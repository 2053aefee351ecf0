/*
 * Stand-in for RxKit (com.tamsiree.rxkit), which no registry serves.
 * Written from the app's callers only: copyText(Context, CharSequence).
 */
package com.tamsiree.rxkit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Clipboard helper.
 */
public final class RxClipboardTool {

    private RxClipboardTool() {
    }

    /**
     * Puts plain text on the system clipboard.
     */
    public static void copyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
