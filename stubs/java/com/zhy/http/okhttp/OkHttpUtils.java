/**
 * Replacement, written for this project, of the okhttp-utils library (com.zhy.http.okhttp):
 * only the members the app calls. Requests run on okhttp3 and answer on the main thread.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
