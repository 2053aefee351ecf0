/*
 * Stand-in for baseokhttp3.MediaType of the kongzue BaseOkHttp V3 library (not served by any
 * registry). Wraps okhttp3.MediaType, which does the parsing.
 */
package baseokhttp3;

/**
 * A content type such as "image/*", handed on to okhttp3.
 */
public final class MediaType {

    private final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /**
     * Parses a content type; null when the text is not a valid one.
     */
    public static MediaType parse(String string) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(string);
        return parsed == null ? null : new MediaType(parsed);
    }

    /**
     * The okhttp3 media type this one stands for.
     */
    public okhttp3.MediaType toOkHttp() {
        return delegate;
    }
}
