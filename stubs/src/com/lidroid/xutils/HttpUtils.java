// Small replacement for the xUtils 2 library (com.lidroid.xutils), written for this project:
// form / multipart POST over HttpURLConnection on a worker thread, callbacks on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private ExecutorService pool;
    private String charset = "UTF-8";

    public HttpUtils() {
        configRequestThreadPoolSize(3);
    }

    public HttpUtils configRequestThreadPoolSize(int size) {
        pool = Executors.newFixedThreadPool(size, r -> {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        });
        return this;
    }

    public HttpUtils configResponseTextCharset(String charset) {
        this.charset = charset;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final String textCharset = charset;
        final Handler main = new Handler(Looper.getMainLooper());
        pool.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod(method.name());
                if (params != null) {
                    params.writeTo(conn);
                }
                int code = conn.getResponseCode();
                InputStream in = code < 300 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; in != null && (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                final String text = out.toString(textCharset);
                if (code < 300) {
                    main.post(() -> callBack.onSuccess(new ResponseInfo<T>((T) text)));
                } else {
                    final HttpException e = new HttpException(code, conn.getResponseMessage());
                    main.post(() -> callBack.onFailure(e, text));
                }
            } catch (final Exception e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
        // The returned handle has no link to the request, so it cannot cancel or follow it, unlike
        // the xUtils HttpHandler, which can cancel a running request.
        return new HttpHandler<T>();
    }
}
