/*
 * Stand-in for com.kongzue.baseokhttp.listener.OnDownloadListener of the kongzue BaseOkHttp V3
 * library (not served by any registry).
 */
package com.kongzue.baseokhttp.listener;

import java.io.File;

/**
 * Follows a download to a file; every call comes on the main thread.
 */
public interface OnDownloadListener {

    /**
     * The whole file has been written.
     */
    void onDownloadSuccess(File file);

    /**
     * The download stopped: network failure, HTTP error or file error.
     */
    void onDownloadFailed(Exception error);

    /**
     * @param progress percent received, 0 to 100
     */
    void onDownloading(int progress);
}
