/*
 * Sends POST requests with one OkHttpClient shared by all instances and reports each result
 * through a RequestCallback. requestPostParams sends a URL-encoded form and requestPostParamsImgs
 * a multipart form with image files. Both end in post, which enqueues the call on OkHttp's
 * threads, and answer then moves the result to the main looper. Only a 2xx response reaches
 * success, carrying its body; other codes, network errors and read errors reach error.
 */
package com.branetra.onlybuy.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branetra.onlybuy.logic.RequestCallback;
import com.branetra.onlybuy.logic.RequestType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST requests for the screens. The answer comes back on the main thread: every HTTP body to
 * success(body, type) (the callers read its status themselves), a failed request to error(msg).
 * Opens no dialogs, since some callers pass the application context.
 */
public class OkhttpUtils {

    /**
     * One client serves all instances, so they share its connections and thread pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The context is not used.
     */
    public OkhttpUtils(Context context) {
    }

    public void requestPostParams(String url, RequestCallback cb, RequestType type) {
        // Sends an empty form body.
        requestPostParams(url, cb, type, new HashMap<String, String>());
    }

    public void requestPostParams(String url, RequestCallback cb, RequestType type, HashMap<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        // Each entry becomes a form field, so {"id": "5"} gives the body id=5.
        for (Map.Entry<String, String> e : params.entrySet())
            body.add(e.getKey(), e.getValue());
        post(url, body.build(), cb, type);
    }

    /**
     * Multipart form: the params as fields, each files entry {"key": field, "value": local path}
     * as a file part. isImg is true at every caller and changes nothing.
     */
    public void requestPostParamsImgs(String url, RequestCallback cb, RequestType type, HashMap<String, String> params,
                                      ArrayList<HashMap<String, String>> files, boolean isImg) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet())
            body.addFormDataPart(e.getKey(), e.getValue());
        for (HashMap<String, String> f : files) {
            // Each file is sent as image/jpeg under its own file name, whatever its real type;
            // f.get("value") must be a readable local path.
            File file = new File(f.get("value"));
            body.addFormDataPart(f.get("key"), file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        }
        post(url, body.build(), cb, type);
    }

    private void post(String url, RequestBody body, final RequestCallback cb, final RequestType type) {
        // enqueue returns at once, and the callbacks run on an OkHttp worker thread.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(cb, type, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status such as 404 goes to error as "HTTP 404".
                    if (response.isSuccessful())
                        answer(cb, type, true, response.body().string());
                    else
                        answer(cb, type, false, "HTTP " + response.code());
                } catch (IOException e) {
                    answer(cb, type, false, e.getMessage());
                } finally {
                    // Closing in finally releases the connection on every path, including after a
                    // failed body read.
                    response.close();
                }
            }
        });
    }

    private void answer(final RequestCallback cb, final RequestType type, final boolean ok, final String result) {
        // Posting to the main looper lets callbacks update views directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ok)
                    cb.success(result, type);
                else
                    cb.error(result);
            }
        });
    }
}
