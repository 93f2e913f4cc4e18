/**
 * Replacement, written for this project, of xUtils' HttpException: why an HttpUtils request
 * failed (the status line of an error response, or the I/O error).
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
