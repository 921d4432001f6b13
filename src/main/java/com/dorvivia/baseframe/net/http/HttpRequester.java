/*
 * request and requestForm differ only in how a non-GET body is encoded. Both run send on a shared
 * daemon pool, where execute builds the URL and body, attaches stored cookies, sends and stores
 * the reply's cookies, and deliver then posts the outcome to the main thread. Cookies pass through
 * SessionStore, whose preferences every instance shares. After release, requests on this instance
 * still run but are never answered.
 */
package com.dorvivia.baseframe.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.utils.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends requests on a worker thread and hands exactly one outcome per request to its callback on
 * the main thread: 2xx -> onSuccess(body, null); non-2xx whose body is a JSON object with a
 * "message" string -> onFailure(message, status); other non-2xx -> onStatusError(status); no
 * answer -> onNetworkError().
 * <p>
 * When the system property baseframe.server.url is set (e.g. http://127.0.0.1:8080), every
 * request goes to that base with the URL's own path and query, while cookies are kept under the
 * URL as written.
 */
public class HttpRequester {
    public static final String SERVER_PROPERTY = "baseframe.server.url";

    /**
     * One pool for all instances; its daemon threads do not keep the process alive, and the cached
     * pool adds a thread per concurrent request.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpRequester");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only to parse Set-Cookie headers into the store; cookies for an outgoing request are
     * read from the store directly.
     */
    private final CookieManager cookieManager;
    private final SessionStore sessionStore;
    /**
     * Written on the caller's thread and read on worker and main threads, hence volatile.
     */
    private volatile boolean released;

    public HttpRequester(Context context) {
        sessionStore = new SessionStore(context.getApplicationContext());
        cookieManager = new CookieManager(sessionStore, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * GET params go in the query; POST, PUT and DELETE send them as a JSON body.
     */
    public void request(String url, HttpMethods.Method method, Map<String, Object> params, ResponseCallback callback) {
        send(url, method, params, true, callback);
    }

    /**
     * GET params go in the query; the other methods send them as a url-encoded form.
     */
    public void requestForm(String url, HttpMethods.Method method, Map<String, Object> params, ResponseCallback callback) {
        send(url, method, params, false, callback);
    }

    /**
     * Callbacks of requests still under way are dropped.
     */
    public void release() {
        released = true;
        // Removing the handler's messages drops outcomes already posted; the flag stops those
        // still being fetched, which test it before and after posting.
        handler.removeCallbacksAndMessages(null);
    }

    private void send(final String url, final HttpMethods.Method method, final Map<String, Object> params,
            final boolean json, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // -1 stands for no answer; any exception, not only IOException, ends up as a
                // network error.
                int status = -1;
                String body = null;
                try {
                    HttpURLConnection connection = execute(url, method, params, json);
                    status = connection.getResponseCode();
                    // From 400 up the body is in the error stream, which can be null, giving an
                    // empty body.
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = in == null ? "" : new String(readAll(in), "UTF-8");
                    connection.disconnect();
                } catch (IOException e) {
                    status = -1;
                } catch (Exception e) {
                    e.printStackTrace();
                    status = -1;
                }
                deliver(callback, status, body);
            }
        });
    }

    private void deliver(final ResponseCallback callback, final int status, final String body) {
        // A released requester posts nothing; the same test runs again on the main thread, since
        // release may come between post and run.
        if (callback == null || released) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                // e.g. status 404 with body {"message":"not found"} gives onFailure("not found",
                // 404), while 500 with an HTML body gives onStatusError(500); the value
                // onStatusError returns is ignored.
                if (status < 0) {
                    callback.onNetworkError();
                } else if (status >= 200 && status < 300) {
                    callback.onSuccess(body, null);
                } else {
                    String message = errorMessage(body);
                    if (message != null) {
                        callback.onFailure(message, status);
                    } else {
                        callback.onStatusError(status);
                    }
                }
            }
        });
    }

    private static String errorMessage(String body) {
        try {
            // Only a JSON object whose message is a string counts; a number, an array or text that
            // is not JSON gives null.
            Object parsed = JSON.parse(body);
            if (parsed instanceof JSONObject && ((JSONObject) parsed).get("message") instanceof String) {
                return ((JSONObject) parsed).getString("message");
            }
        } catch (Exception e) {
            // not JSON
        }
        return null;
    }

    private HttpURLConnection execute(String url, HttpMethods.Method method, Map<String, Object> params,
            boolean json) throws IOException {
        // Any File among the values turns a non-GET request into multipart, whatever json says.
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                if (value instanceof File) {
                    multipart = true;
                }
            }
        }
        String target = url;
        byte[] content = null;
        String contentType = null;
        if (method == HttpMethods.Method.GET) {
            if (params != null && !params.isEmpty()) {
                target += (url.indexOf('?') < 0 ? "?" : "&") + formEncode(params);
            }
        } else if (multipart) {
            // A random suffix of 32 hex digits makes it unlikely that the boundary occurs inside a
            // part.
            String boundary = "----baseframe" + UUID.randomUUID().toString().replace("-", "");
            contentType = "multipart/form-data; boundary=" + boundary;
            content = multipartBody(params, boundary);
        } else if (json) {
            // With null params no body and no Content-Type are sent.
            if (params != null) {
                contentType = "application/json; charset=UTF-8";
                content = JSON.toJSONString(params).getBytes("UTF-8");
            }
        } else if (params != null) {
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
            content = formEncode(params).getBytes("UTF-8");
        }

        URL original = new URL(target);
        URI cookieUri;
        try {
            // Cookies are stored and looked up under scheme, host and path only, without query or
            // fragment, and under the URL as written rather than the override.
            cookieUri = new URI(original.getProtocol(), original.getAuthority(), original.getPath(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        URL real = original;
        List<HttpCookie> cookies;
        String base = System.getProperty(SERVER_PROPERTY);
        if (base != null && base.length() > 0) {
            while (base.endsWith("/")) {
                base = base.substring(0, base.length() - 1);
            }
            real = new URL(base + original.getFile());
            // The app names its one backend under several hosts; all of them now reach this one
            // server, which gets every stored cookie whose path matches.
            cookies = new ArrayList<HttpCookie>();
            for (HttpCookie cookie : sessionStore.getCookies()) {
                if (cookieUri.getPath().startsWith(cookie.getPath())) {
                    cookies.add(cookie);
                }
            }
        } else {
            // Without the override the store matches the host or a parent domain as well as the
            // path.
            cookies = sessionStore.get(cookieUri);
        }

        HttpURLConnection connection = (HttpURLConnection) real.openConnection();
        // Connect timeout 15 s, read timeout 30 s; a timeout throws and becomes a network error.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setRequestMethod(method.name());
        connection.setRequestProperty("User-Agent", AppConfig.USER_AGENT);
        connection.setRequestProperty("Accept", "application/json");
        StringBuilder cookieHeader = new StringBuilder();
        // Only name=value pairs are sent, joined as a=1; b=2.
        for (HttpCookie cookie : cookies) {
            if (cookieHeader.length() > 0) {
                cookieHeader.append("; ");
            }
            cookieHeader.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        if (cookieHeader.length() > 0) {
            connection.setRequestProperty("Cookie", cookieHeader.toString());
        }
        if (content != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // Fixed-length streaming sends the known byte count as Content-Length without
            // buffering a second copy.
            connection.setFixedLengthStreamingMode(content.length);
            OutputStream out = connection.getOutputStream();
            out.write(content);
            out.close();
        }
        // Reading the status sends the request and waits for the headers, which must be in before
        // the cookies are stored.
        connection.getResponseCode();
        try {
            // CookieManager with ACCEPT_ALL parses the Set-Cookie headers and adds each cookie to
            // the SessionStore; a failure here is only logged and the response is still returned.
            cookieManager.put(cookieUri, connection.getHeaderFields());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }

    private static String formEncode(Map<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder uses form encoding, e.g. {a: "x y", b: null} gives a=x+y&b=, a null value
            // leaving nothing after the =.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            if (entry.getValue() != null) {
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static byte[] multipartBody(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each part is --boundary, its headers, a blank line, the data and CRLF; a File part
        // carries its file name and is read whole into memory, other values go as text and null as
        // empty. The body ends with --boundary--.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            if (value instanceof File) {
                File file = (File) value;
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                try {
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
                out.write((value == null ? "" : String.valueOf(value)).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; the stream is closed here, so callers need not
        // close it.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
