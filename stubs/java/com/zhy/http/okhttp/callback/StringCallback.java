/**
 * Replacement, written for this project, of okhttp-utils' StringCallback: the answer of a
 * RequestCall, given on the main thread as the body text or as the failure.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
