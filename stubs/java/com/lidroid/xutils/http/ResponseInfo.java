/**
 * Replacement, written for this project, of xUtils' ResponseInfo: the result of a successful
 * request, the body text (send) or the written file (download).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
