/*
 * Stand-in for baseokhttp3.RequestBody of the kongzue BaseOkHttp V3 library (not served by any
 * registry). The app only hands it to a MultipartBody.Part that it never sends, so it holds nothing.
 */
package baseokhttp3;

import java.io.File;

/**
 * A request body for a file.
 */
public final class RequestBody {

    private RequestBody() {
    }

    /**
     * A body for the file, typed with contentType (may be null).
     */
    public static RequestBody create(MediaType contentType, File file) {
        return new RequestBody();
    }
}
