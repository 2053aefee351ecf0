/*
 * Stand-in for com.kongzue.baseokhttp.util.BaseOkHttp of the kongzue BaseOkHttp V3 library (not
 * served by any registry): the process-wide settings of HttpRequest.
 */
package com.kongzue.baseokhttp.util;

/**
 * Global settings read by every HttpRequest when it is sent.
 */
public class BaseOkHttp {

    /**
     * Connect, read and write timeout of each request, in seconds.
     */
    public static int TIME_OUT_DURATION = 10;
}
