/**
 * Replacement, written for this project, of the xUtils library's HttpUtils (com.lidroid.xutils):
 * only the members the app calls. Each instance has one DefaultHttpClient, and so one cookie
 * store; requests run on a background thread and the callbacks on the main thread, onSuccess
 * for a status below 300 and onFailure otherwise.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    // A pooling manager, because several requests of one instance may run at the same time.
    private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());

    public HttpUtils() {
        // 15 s to connect and between reads, as the library's defaults.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 15000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 15000);
    }

    public HttpClient getHttpClient() {
        return httpClient;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** HttpMethod has only POST, the one method the app sends. */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpPost post = new HttpPost(url);
        if (params != null) {
            post.setEntity(params.getEntity());
        }
        execute(post, null, callBack);
    }

    /** GETs the url and writes the body to target; the result is the written file. */
    public void download(String url, String target, RequestCallBack<File> callBack) {
        execute(new HttpGet(url), new File(target), callBack);
    }

    private <T> void execute(final HttpUriRequest request, final File target, final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse response = httpClient.execute(request);
                    int status = response.getStatusLine().getStatusCode();
                    HttpEntity entity = response.getEntity();
                    if (status >= 300) {
                        EntityUtils.consumeQuietly(entity);
                        String msg = response.getStatusLine().toString();
                        fail(callBack, new HttpException(msg, null), msg);
                        return;
                    }
                    Object result;
                    if (target == null) {
                        result = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
                    } else {
                        OutputStream out = new FileOutputStream(target);
                        try {
                            if (entity != null) {
                                entity.writeTo(out);
                            }
                        } finally {
                            out.close();
                        }
                        result = target;
                    }
                    @SuppressWarnings("unchecked")
                    final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (IOException e) {
                    // Gives the connection back to the pool, e.g. when the download target cannot be written.
                    request.abort();
                    fail(callBack, new HttpException(e.toString(), e), e.toString());
                }
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
