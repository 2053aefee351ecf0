/*
 * Stand-in for RxTool / RxKit (com.tamsiree.rxkit), which no registry serves.
 * Written from the app's callers only: init(Context) and Md5(String).
 */
package com.tamsiree.rxkit;

import android.annotation.SuppressLint;
import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Holds the application context for the other Rx tools, and digest helpers.
 */
public final class RxTool {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private RxTool() {
    }

    /**
     * Keeps the application context; call once from the Application.
     */
    public static void init(Context context) {
        RxTool.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context given to {@link #init(Context)}.
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("RxTool.init(Context) has not been called");
        }
        return context;
    }

    /**
     * MD5 of the UTF-8 bytes of {@code str}, as 32 lowercase hex characters.
     */
    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
