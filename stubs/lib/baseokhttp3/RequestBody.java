/*
 * Stand-in for baseokhttp3.RequestBody of the kongzue BaseOkHttp V3 library (not served by any
 * registry). Wraps okhttp3.RequestBody.
 */
package baseokhttp3;

import java.io.File;

/**
 * A request body, handed on to okhttp3.
 */
public final class RequestBody {

    private final okhttp3.RequestBody delegate;

    private RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    /**
     * A body with the content of the file, typed with contentType (may be null).
     */
    public static RequestBody create(MediaType contentType, File file) {
        return new RequestBody(okhttp3.RequestBody.create(contentType == null ? null : contentType.toOkHttp(), file));
    }

    /**
     * The okhttp3 body this one stands for.
     */
    public okhttp3.RequestBody toOkHttp() {
        return delegate;
    }
}
