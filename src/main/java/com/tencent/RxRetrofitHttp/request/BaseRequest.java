/*
 * Builds and sends a POST to a path under the server base URL. Callers chain the setters and then
 * call execute. execute merges the EasyHttp common headers and params with this request's own and
 * picks a form or multipart body. It then enqueues the call on the shared OkHttp client.
 * Connection failures are retried with a growing delay. Every outcome, including a failure while
 * building, reaches the CallBack through a post to the main looper.
 */
package com.tencent.RxRetrofitHttp.request;

import android.os.Handler;
import android.os.Looper;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.callback.CallBack;
import com.tencent.RxRetrofitHttp.callback.ProgressResponseCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * A request to {@code baseUrl + path} with the common headers and params. Failed connections
 * are retried as set on {@link EasyHttp}; the callback runs on the main thread.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /** Code of a request that got no HTTP reply. */
    private static final int NETWORK_ERROR = -1;
    private static final String TOKEN = "Token";

    private final String path;
    private final HttpParams params = new HttpParams();
    private boolean accessToken = true;
    private boolean timeStamp;
    private boolean upload;

    protected BaseRequest(String path) {
        this.path = path;
    }

    /**
     * Fields from the other params replace fields with the same key. Its files are appended after
     * the files already under that key.
     */
    public R params(HttpParams params) {
        if (params != null) {
            this.params.put(params.getUrlParams());
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.getFileParams().entrySet()) {
                this.params.putFileWrapperParams(e.getKey(), e.getValue());
            }
        }
        return self();
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, value);
        return self();
    }

    /**
     * Whether the common {@code Token} header is sent with this request (default true).
     */
    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return self();
    }

    /**
     * Adds the form field {@code timestamp}, the current time in milliseconds.
     */
    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return self();
    }

    /**
     * Sends the body as multipart form data even without files.
     */
    public R setUpload(boolean upload) {
        this.upload = upload;
        return self();
    }

    /**
     * Sends the request; the raw reply body goes to onSuccess, an HTTP error or a failed
     * connection to onError.
     */
    public void execute(final CallBack<String> callBack) {
        final EasyHttp http = EasyHttp.getInstance();
        final Request request;
        try {
            // A build failure, such as an unparseable URL or a file part of the wrong type,
            // arrives as a RuntimeException. It is reported through onError with code -1 instead
            // of being thrown.
            request = buildRequest(http);
        } catch (RuntimeException e) {
            deliverError(callBack, new ApiException(e, NETWORK_ERROR));
            return;
        }
        http.getOkHttpClient().newCall(request).enqueue(new Callback() {
            // This counter lives on the one Callback instance that every clone is enqueued with,
            // so it counts across all attempts of this request.
            private int retries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (retries < http.getRetryCount() && !call.isCanceled()) {
                    // The delay grows linearly. With retryDelay 500, increase 300 and retryCount
                    // 3, the waits are 500, 800 and 1100 ms, and the fourth failure is delivered.
                    long delay = http.getRetryDelay() + (long) retries * http.getRetryIncreaseDelay();
                    retries++;
                    try {
                        // This sleeps on the thread OkHttp used to report the failure. An
                        // interrupt ends the retries and reports the original error.
                        Thread.sleep(delay);
                    } catch (InterruptedException ie) {
                        Thread.currentThread().interrupt();
                        deliverError(callBack, new ApiException(e, NETWORK_ERROR));
                        return;
                    }
                    // An OkHttp Call runs only once, so each retry sends a clone.
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(callBack, new ApiException(e, NETWORK_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                // The body is read fully and then closed; a missing body becomes an empty string.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    // A failed read takes the same retry path as a failed connection.
                    onFailure(call, e);
                    return;
                }
                // Only a 2xx status counts as success. Any other status becomes the ApiException
                // code, for example 404 with a message such as HTTP 404 Not Found.
                if (response.isSuccessful()) {
                    onMain(() -> callBack.onSuccess(body));
                } else {
                    IOException cause = new IOException("HTTP " + response.code() + " " + response.message());
                    deliverError(callBack, new ApiException(cause, response.code()));
                }
            }
        });
    }

    /**
     * Joins the base URL and path and copies the common headers. It then lays this request's
     * params over the common ones and always uses POST.
     */
    private Request buildRequest(EasyHttp http) {
        Request.Builder builder = new Request.Builder().url(url(EasyHttp.getBaseUrl(), path));
        for (Map.Entry<String, String> e : http.getCommonHeaders().toMap().entrySet()) {
            // With accessToken off, a common header named Token is dropped, in any letter case.
            if (accessToken || !TOKEN.equalsIgnoreCase(e.getKey())) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        HttpParams all = new HttpParams();
        // The common params are copied under the EasyHttp instance's lock into a fresh HttpParams,
        // so the shared object is not changed here.
        synchronized (http) {
            all.put(http.getCommonParams().getUrlParams());
            for (Map.Entry<String, List<HttpParams.FileWrapper>> e : http.getCommonParams().getFileParams().entrySet()) {
                all.putFileWrapperParams(e.getKey(), e.getValue());
            }
        }
        // The request's own fields go in after the common ones, so a key set in both takes this
        // request's value.
        all.put(params.getUrlParams());
        for (Map.Entry<String, List<HttpParams.FileWrapper>> e : params.getFileParams().entrySet()) {
            all.putFileWrapperParams(e.getKey(), e.getValue());
        }
        if (timeStamp) {
            // This field goes in last, so it replaces any field already named timestamp.
            all.put("timestamp", System.currentTimeMillis());
        }
        return builder.post(body(all)).build();
    }

    /**
     * With upload on and two fields, the body is multipart. With upload off, no files and two
     * fields, it is a form.
     */
    private RequestBody body(HttpParams all) {
        // OkHttp refuses an empty multipart body, so an upload without fields is sent as a form.
        if (all.getFileParams().isEmpty() && (!upload || all.getUrlParams().isEmpty())) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : all.getUrlParams().entrySet()) {
                // Null keys or values, which HttpParams accepts, are skipped.
                if (e.getKey() != null && e.getValue() != null) {
                    form.add(e.getKey(), e.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : all.getUrlParams().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, List<HttpParams.FileWrapper>> e : all.getFileParams().entrySet()) {
            for (HttpParams.FileWrapper<?> file : e.getValue()) {
                // Each file becomes its own part under the shared field name.
                multipart.addFormDataPart(e.getKey(), file.fileName, filePart(file));
            }
        }
        return multipart.build();
    }

    /**
     * Anything other than File or byte[] throws, and execute reports that through onError. A
     * progress callback, when set, wraps the part.
     */
    private static RequestBody filePart(HttpParams.FileWrapper<?> file) {
        RequestBody body;
        if (file.file instanceof File) {
            body = RequestBody.create((File) file.file, file.contentType);
        } else if (file.file instanceof byte[]) {
            body = RequestBody.create((byte[]) file.file, file.contentType);
        } else {
            throw new IllegalArgumentException("cannot upload " + file.file);
        }
        return file.responseCallBack == null ? body : new ProgressRequestBody(body, file.responseCallBack);
    }

    private static String url(String baseUrl, String path) {
        String base = baseUrl == null ? "" : baseUrl;
        String p = path == null ? "" : path;
        if (!base.endsWith("/") && !p.isEmpty() && !p.startsWith("/")) {
            return base + "/" + p;
        }
        if (base.endsWith("/") && p.startsWith("/")) {
            return base + p.substring(1);
        }
        return base + p;
    }

    private static void deliverError(final CallBack<String> callBack, final ApiException e) {
        onMain(() -> callBack.onError(e));
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /**
     * Reports the bytes of a part as they are written.
     */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final ProgressResponseCallBack callBack;

        ProgressRequestBody(RequestBody body, ProgressResponseCallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // For File and byte[] parts this is the byte size, and done turns true once the
            // written count reaches it.
            final long total = contentLength();
            // A fresh counting sink is made for each writeTo, so if the body is written again, as
            // on a retry, progress restarts from zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    callBack.onResponseProgress(written, total, written == total);
                }
            });
            body.writeTo(counting);
            // Without this flush, the last buffered bytes would neither reach sink nor be counted,
            // so done would never be reported.
            counting.flush();
        }
    }
}
