/*
 * Stand-in for com.kongzue.baseokhttp.HttpRequest of the kongzue BaseOkHttp V3 library (not
 * served by any registry). The requests are made with okhttp3 3.14.9.
 */
package com.kongzue.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.OnDownloadListener;
import com.kongzue.baseokhttp.listener.ResponseListener;
import com.kongzue.baseokhttp.listener.UploadProgressListener;
import com.kongzue.baseokhttp.util.BaseOkHttp;
import com.kongzue.baseokhttp.util.Parameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One HTTP request, set up with chained calls and sent with doPost() or doDownload(). The body of
 * a POST is chosen from what was set:
 * <ul>
 * <li>setJsonParameter: the JSON text, as application/json;</li>
 * <li>parameters holding a File or a List of Files, or any parameters with a "multipart/form-data"
 * Content-Type header: multipart/form-data (files typed with setMediaType, or
 * application/octet-stream);</li>
 * <li>other parameters: application/x-www-form-urlencoded;</li>
 * <li>nothing: an empty body typed with the Content-Type header given.</li>
 * </ul>
 * Every listener is called on the main thread. The timeouts are BaseOkHttp.TIME_OUT_DURATION
 * seconds, read when the request is sent.
 */
public class HttpRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static OkHttpClient baseClient;
    private static Handler mainHandler;

    private final Context context;
    private final String url;
    private final Headers.Builder headers = new Headers.Builder();
    private String contentType;
    private Parameter parameter = new Parameter();
    private String jsonParameter;
    private baseokhttp3.MediaType mediaType;
    private UploadProgressListener uploadProgressListener;
    private ResponseListener responseListener;

    private HttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public static HttpRequest build(Context context, String url) {
        return new HttpRequest(context, url);
    }

    /**
     * Adds a request header. "Content-Type" is not sent as given: it picks the kind of body, whose
     * own type (with the multipart boundary) is then sent.
     */
    public HttpRequest addHeaders(String key, String value) {
        if (key == null || value == null) {
            return this;
        }
        if ("Content-Type".equalsIgnoreCase(key)) {
            contentType = value;
        } else {
            headers.add(key, value);
        }
        return this;
    }

    /**
     * Adds one parameter; a File or a List of Files is uploaded as multipart.
     */
    public HttpRequest addParameter(String key, Object value) {
        parameter.add(key, value);
        return this;
    }

    /**
     * Replaces all parameters.
     */
    public HttpRequest setParameter(Parameter parameter) {
        this.parameter = parameter == null ? new Parameter() : parameter;
        return this;
    }

    /**
     * Sends this JSON text as the body instead of the parameters.
     */
    public HttpRequest setJsonParameter(String json) {
        this.jsonParameter = json;
        return this;
    }

    /**
     * The content type of the uploaded files.
     */
    public HttpRequest setMediaType(baseokhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public HttpRequest setUploadProgressListener(UploadProgressListener uploadProgressListener) {
        this.uploadProgressListener = uploadProgressListener;
        return this;
    }

    public HttpRequest setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    /**
     * Sends the request as a POST. The listener gets the body text and a null error for an HTTP
     * 2xx answer; the body text (or "") and an exception otherwise.
     */
    public void doPost() {
        Request request;
        try {
            RequestBody body = createBody();
            if (uploadProgressListener != null) {
                body = new ProgressBody(body, uploadProgressListener);
            }
            request = new Request.Builder().url(url).headers(headers.build()).post(body).build();
        } catch (RuntimeException e) {
            deliverResponse("", e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverResponse("", e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    deliverResponse("", e);
                    return;
                }
                if (response.isSuccessful()) {
                    deliverResponse(text, null);
                } else {
                    deliverResponse(text, new IOException("HTTP " + response.code() + " " + response.message()));
                }
            }
        });
    }

    /**
     * Fetches the URL with a GET and writes the answer to file (its folders are made), reporting
     * the percent received; a partly written file is deleted on failure.
     */
    public void doDownload(final File file, final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).headers(headers.build()).get().build();
        } catch (RuntimeException e) {
            deliverDownloadFailed(listener, e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverDownloadFailed(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Cannot create " + parent);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                int percent = (int) (done * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    deliverDownloading(listener, percent);
                                }
                            }
                        }
                    }
                    if (lastPercent != 100) {
                        deliverDownloading(listener, 100);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onDownloadSuccess(file);
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    deliverDownloadFailed(listener, e);
                }
            }
        });
    }

    private RequestBody createBody() {
        if (jsonParameter != null) {
            return RequestBody.create(JSON, jsonParameter);
        }
        boolean multipart = contentType != null && contentType.toLowerCase().startsWith("multipart/form-data");
        if (multipart || hasFile()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            int parts = 0;
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                if (entry.getValue() instanceof Collection) {
                    for (Object item : (Collection<?>) entry.getValue()) {
                        parts += addPart(builder, entry.getKey(), item);
                    }
                } else {
                    parts += addPart(builder, entry.getKey(), entry.getValue());
                }
            }
            if (parts > 0) {
                return builder.build();
            }
        } else if (!parameter.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                if (entry.getValue() instanceof Collection) {
                    for (Object item : (Collection<?>) entry.getValue()) {
                        builder.add(entry.getKey(), String.valueOf(item));
                    }
                } else if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return builder.build();
        }
        return RequestBody.create(contentType == null ? null : MediaType.parse(contentType), new byte[0]);
    }

    private int addPart(MultipartBody.Builder builder, String key, Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof File) {
            File file = (File) value;
            MediaType type = mediaType != null ? mediaType.toOkHttp() : OCTET_STREAM;
            builder.addFormDataPart(key, file.getName(), RequestBody.create(type, file));
        } else {
            builder.addFormDataPart(key, String.valueOf(value));
        }
        return 1;
    }

    private boolean hasFile() {
        for (Object value : parameter.values()) {
            if (value instanceof File) {
                return true;
            }
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    if (item instanceof File) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static synchronized OkHttpClient client() {
        if (baseClient == null) {
            baseClient = new OkHttpClient();
        }
        long seconds = BaseOkHttp.TIME_OUT_DURATION;
        return baseClient.newBuilder()
                .connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS)
                .writeTimeout(seconds, TimeUnit.SECONDS)
                .build();
    }

    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private void deliverResponse(final String response, final Exception error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onResponse(response, error);
                }
            }
        });
    }

    private static void deliverDownloading(final OnDownloadListener listener, final int percent) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloading(percent);
                }
            }
        });
    }

    private static void deliverDownloadFailed(final OnDownloadListener listener, final Exception error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadFailed(error);
                }
            }
        });
    }

    /**
     * Counts the bytes of a body as okhttp writes it and reports them on the main thread.
     */
    private static class ProgressBody extends RequestBody {

        private final RequestBody delegate;
        private final UploadProgressListener listener;

        ProgressBody(RequestBody delegate, UploadProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long sent = written;
                    final boolean finish = total > 0 && sent >= total;
                    final float progress = total > 0 ? sent * 100f / total : 0f;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpload(progress, sent, total, finish);
                        }
                    });
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
