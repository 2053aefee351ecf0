/*
 * Stand-in for com.kongzue.baseokhttp.listener.UploadProgressListener of the kongzue BaseOkHttp
 * V3 library (not served by any registry).
 */
package com.kongzue.baseokhttp.listener;

/**
 * Follows the sending of a request body, on the main thread.
 */
public interface UploadProgressListener {

    /**
     * @param progress   percent sent, 0 to 100
     * @param byteCount  bytes sent so far
     * @param totalBytes size of the body
     * @param finish     true once the whole body is sent
     */
    void onUpload(float progress, long byteCount, long totalBytes, boolean finish);
}
