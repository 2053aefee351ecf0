package com.veldatro.base.utils.callback;

/**
 * Called by Utils.timeOut on the main thread once the wait is over.
 */
public interface TimeOutCallback {

    void timeOut();
}
