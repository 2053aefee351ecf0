/*
 * Stand-in for baseokhttp3.MultipartBody of the kongzue BaseOkHttp V3 library (not served by any
 * registry). Only the Part factory is used; it hands on to okhttp3.MultipartBody.Part.
 */
package baseokhttp3;

/**
 * Holder of the multipart Part type.
 */
public final class MultipartBody {

    private MultipartBody() {
    }

    /**
     * One part of a multipart/form-data body.
     */
    public static final class Part {

        private final okhttp3.MultipartBody.Part delegate;

        private Part(okhttp3.MultipartBody.Part delegate) {
            this.delegate = delegate;
        }

        /**
         * A form-data part named name, carrying a file called filename with the given body.
         */
        public static Part createFormData(String name, String filename, RequestBody body) {
            return new Part(okhttp3.MultipartBody.Part.createFormData(name, filename, body.toOkHttp()));
        }

        /**
         * The okhttp3 part this one stands for.
         */
        public okhttp3.MultipartBody.Part toOkHttp() {
            return delegate;
        }
    }
}
