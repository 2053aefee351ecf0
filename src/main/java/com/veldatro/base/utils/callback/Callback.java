package com.veldatro.base.utils.callback;

/**
 * Result of a model request: success carries the parsed response, fail an error message (which
 * may be null).
 */
public interface Callback {

    void success(Object data);

    void fail(String msg);
}
