package com.veldatro.base.utils.encryption;

import android.util.Base64;

/**
 * Standard Base64 (with padding) without line breaks, so the text can go into a form field or a
 * URL path segment in one piece.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
