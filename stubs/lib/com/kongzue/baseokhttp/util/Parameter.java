/*
 * Stand-in for com.kongzue.baseokhttp.util.Parameter of the kongzue BaseOkHttp V3 library (not
 * served by any registry): the parameters of a form or multipart request.
 */
package com.kongzue.baseokhttp.util;

import java.util.LinkedHashMap;

/**
 * Request parameters in the order they were added. A value may be a File or a List of Files,
 * which makes the request a multipart upload; any other value is sent as its text.
 */
public class Parameter extends LinkedHashMap<String, Object> {

    /**
     * Adds (or replaces) one parameter and returns this, for chaining.
     */
    public Parameter add(String key, Object value) {
        put(key, value);
        return this;
    }
}
