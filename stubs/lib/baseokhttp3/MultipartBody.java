/*
 * Stand-in for baseokhttp3.MultipartBody of the kongzue BaseOkHttp V3 library (not served by any
 * registry). Only the Part factory is used; the app keeps the part it makes and sends none.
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

        private Part() {
        }

        /**
         * A form-data part named name, carrying a file called filename with the given body.
         */
        public static Part createFormData(String name, String filename, RequestBody body) {
            return new Part();
        }
    }
}
