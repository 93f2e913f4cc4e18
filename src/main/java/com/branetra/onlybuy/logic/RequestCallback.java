/*
 * Receives a request result: the JSON text tagged with its RequestType, or an error message.
 */
package com.branetra.onlybuy.logic;

public interface RequestCallback {
    void success(String json, RequestType type);
    void error(String mes);
}
