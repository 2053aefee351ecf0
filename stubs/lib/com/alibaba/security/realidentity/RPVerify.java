/*
 * Stand-in for Alibaba Cloud real-person verification (com.alibaba.security.realidentity), which
 * no registry serves: the face check needs Alibaba's service and a camera, which cannot be had.
 * Written from the app's callers only: init(Context), start(Context, String, RPEventListener).
 *
 * What it answers: start() ends at once, as if the user had gone through the check, and tells
 * the listener on the main thread (posted, after start returns), deciding by the token the
 * server issued:
 *   - null or blank token          -> AUDIT_NOT,  code "-1", "token 无效"
 *   - token starting with "FAIL"   -> AUDIT_FAIL, code "2",  "认证不通过"
 *   - any other token              -> AUDIT_PASS, code "1",  "认证通过"
 * So a stand-in backend chooses the outcome through the token it hands out.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Real-person verification entry point.
 */
public final class RPVerify {

    private static Context appContext;

    private RPVerify() {
    }

    /**
     * Keeps the application context; there is no SDK to set up.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Runs the verification for {@code token} and reports to {@code listener}.
     */
    public static void start(Context context, final String token, final RPEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token == null || token.trim().isEmpty()) {
                    listener.onFinish(RPResult.AUDIT_NOT, "-1", "token 无效");
                } else if (token.startsWith("FAIL")) {
                    listener.onFinish(RPResult.AUDIT_FAIL, "2", "认证不通过");
                } else {
                    listener.onFinish(RPResult.AUDIT_PASS, "1", "认证通过");
                }
            }
        });
    }
}
