/*
 * Stand-in for com.kongzue.baseokhttp.listener.ResponseListener of the kongzue BaseOkHttp V3
 * library (not served by any registry).
 */
package com.kongzue.baseokhttp.listener;

/**
 * Gets the answer of a request, on the main thread.
 */
public interface ResponseListener {

    /**
     * @param response the body text of the answer ("" when nothing was received)
     * @param error    null on an HTTP 2xx answer; otherwise what went wrong
     */
    void onResponse(String response, Exception error);
}
