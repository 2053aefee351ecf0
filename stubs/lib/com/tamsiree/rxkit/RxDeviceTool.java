/*
 * Stand-in for RxKit (com.tamsiree.rxkit), which no registry serves.
 * Written from the app's callers only: callPhone(Context, String).
 */
package com.tamsiree.rxkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Device helpers.
 */
public final class RxDeviceTool {

    private RxDeviceTool() {
    }

    /**
     * Places a call to {@code phoneNumber} (Intent.ACTION_CALL; needs CALL_PHONE).
     */
    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
