/*
 * Runs one HTTP exchange per execute call and hands the result to an AppCallback on the main
 * thread. execute starts the loading indicator on the main thread, then queues send on a shared
 * cached thread pool. send builds the HttpRequest, keeps it in the request field so cancel can
 * disconnect it, and returns the body only for status 200. deliver then switches back to the main
 * thread, checks the canceled flag, parses the body and calls the callback. Every execute on one
 * instance shares its url and canceled flag.
 */
package com.norvobex.net.proxy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.norvobex.httpclient.HttpRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingInterface;
import com.norvobex.net.Request.Request;
import com.norvobex.utile.SiXinLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 发一个 HTTP 请求并把回复交给 AppCallback：在后台线程发出（POST 为 multipart 表单，GET 参数拼进
 * 地址），成功时在主线程先给 callbackString 原文，再给 callback 用 Gson 解析出的对象；网络错误、
 * 非 200 回复或解析失败都交给 onError。RequestManager 也经由这里发请求。
 */
public class HttpClientProxy {
    private static final String TAG = "HttpClientProxy";
    /**
     * Milliseconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 30000;
    /**
     * Shared by all instances. It creates threads on demand and reuses idle ones, with no fixed
     * cap on concurrent requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper. runOnMain posts to it from worker threads.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();

    private final String url;
    private final Context context;
    /**
     * Written on a worker thread in send and read by cancel from another thread, hence volatile.
     */
    private volatile HttpRequest request;
    /**
     * Set only by cancel and never reset. After one cancel, every later execute on this instance
     * delivers nothing either.
     */
    private volatile boolean canceled;

    public HttpClientProxy(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    public <T> void doPost(Map<String, String> params, Class<T> cls, AppCallback<T> callback) {
        // Sends the form without files or a loading indicator.
        execute(Request.RequestMethod.POST, params, null, cls, callback, null);
    }

    /** 取消正在进行的请求；之后不再回调 */
    public void cancel() {
        // The flag is set before disconnecting, so the error that disconnect causes in send finds
        // canceled already true in deliver and onError is skipped.
        canceled = true;
        // Read into a local because send's finally block may null the field at the same moment.
        HttpRequest r = request;
        if (r != null) {
            try {
                r.disconnect();
            } catch (RuntimeException e) {
                SiXinLog.log_e(TAG, "cancel: " + e);
            }
        }
    }

    /**
     * @param method  Request.RequestMethod.GET / POST
     * @param loading 可为 null；start 在发出前、finish 在回调之后（都在主线程）
     */
    public <T> void execute(final int method, final Map<String, String> params, final Map<String, File> files,
                            final Class<T> cls, final AppCallback<T> callback, final LoadingInterface loading) {
        // If execute is called on the main thread, start runs right away, before the task is
        // queued. Otherwise start is posted and may run after the request has begun.
        if (loading != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    loading.start();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                Exception error = null;
                try {
                    body = send(method, params, files);
                } catch (Exception e) {
                    // Every Exception is caught here, the status-code IOException included, so
                    // failures reach deliver instead of killing the worker thread.
                    error = e;
                }
                // Called on success and on failure alike, so callbacks and loading.finish happen
                // on both paths.
                deliver(body, error, cls, callback, loading);
            }
        });
    }

    private String send(int method, Map<String, String> params, Map<String, File> files) throws IOException {
        try {
            HttpRequest hr;
            if (method == Request.RequestMethod.GET) {
                // For GET the form becomes the query string, and any files are ignored because
                // parts are only added in the non-GET branch.
                hr = HttpRequest.get(withQuery(url, params));
            } else {
                hr = HttpRequest.post(url);
            }
            // Published so that cancel can reach the connection while it is in flight.
            request = hr;
            hr.connectTimeout(TIMEOUT);
            hr.readTimeout(TIMEOUT);
            // Every method other than GET is sent as a multipart form.
            if (method != Request.RequestMethod.GET) {
                if (params != null) {
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        // Null values are skipped, so a Request field left null produces no part.
                        if (e.getValue() != null) {
                            hr.part(e.getKey(), e.getValue());
                        }
                    }
                }
                if (files != null) {
                    for (Map.Entry<String, File> e : files.entrySet()) {
                        if (e.getValue() != null) {
                            // The part name is the map key and the file name sent is the File's
                            // own name.
                            hr.part(e.getKey(), e.getValue().getName(), e.getValue());
                        }
                    }
                }
            }
            int code = hr.code();
            String body = hr.body("UTF-8");
            // Only exactly 200 succeeds. A 201 or 204, for example, becomes an IOException such as
            // "HTTP 204 <url>: <body>", which deliver reports through onError.
            if (code != 200) {
                throw new IOException("HTTP " + code + " " + url + ": " + body);
            }
            return body;
        } catch (HttpRequest.HttpRequestException e) {
            // The wrapper is unwrapped so that callers receive the underlying IOException.
            throw e.getCause();
        } finally {
            // Cleared on every exit so that a later cancel does not touch a finished request.
            request = null;
        }
    }

    /**
     * Example: url "/list" with {page: "2", q: "a b"} gives "/list?page=2&q=a+b". Pairs come in
     * HashMap iteration order, and URLEncoder turns a space into "+".
     */
    static String withQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // If the url already has a query, such as "/list?x=1", the first pair is joined with "&"
        // instead.
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() == null) {
                // The separator is left unchanged, so skipping a null value never produces "&&" or
                // a stray "?".
                continue;
            }
            sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            sep = '&';
        }
        return sb.toString();
    }

    private <T> void deliver(final String body, final Exception error, final Class<T> cls,
                             final AppCallback<T> callback, final LoadingInterface loading) {
        // All delivery, including the early returns, runs on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing is delivered when canceled or without a callback, but the finally
                    // block still stops the indicator.
                    if (canceled || callback == null) {
                        return;
                    }
                    if (error != null) {
                        SiXinLog.log_e(TAG, url + " " + error);
                        callback.onError(error);
                        return;
                    }
                    T result;
                    try {
                        // A malformed body throws a RuntimeException from Gson. It reaches
                        // onError, not callback.
                        result = parse(body, cls);
                    } catch (RuntimeException e) {
                        callback.onError(e);
                        return;
                    }
                    // The raw text is passed only after parsing succeeds, so a reply that fails to
                    // parse never reaches callbackString.
                    callback.callbackString(body);
                    callback.callback(result);
                } finally {
                    // Runs once per delivery, after the callbacks, even if one of them throws.
                    if (loading != null) {
                        loading.finish();
                    }
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Class<T> cls) {
        // No class given means the result is null and Gson is never called.
        if (cls == null) {
            return null;
        }
        // The body is returned unparsed when the caller asks for String.
        if (cls == String.class) {
            return (T) body;
        }
        T result = GSON.fromJson(body, cls);
        // Gson returns null for an empty body or the literal "null". Throwing here sends those
        // cases to onError, so callback never receives null when cls is not null.
        if (result == null) {
            throw new IllegalStateException("empty reply");
        }
        return result;
    }

    private static void runOnMain(Runnable r) {
        // Already on the main thread means the runnable runs synchronously. Otherwise it is
        // posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
