/**
 * Replacement, written for this project, of xUtils' HttpRequest: only its HttpMethod enum,
 * with the one method the app uses.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
