/*
 * Stand-in for RxKit (com.tamsiree.rxkit), which no registry serves.
 * Written from the app's callers only: isChz(String).
 */
package com.tamsiree.rxkit;

import java.util.regex.Pattern;

/**
 * Regular-expression checks.
 */
public final class RxRegTool {

    private static final Pattern CHZ = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    private RxRegTool() {
    }

    /**
     * True when {@code input} is not empty and consists of Chinese characters only.
     */
    public static boolean isChz(String input) {
        return input != null && CHZ.matcher(input).matches();
    }
}
