/*
 * Tags which request a RequestCallback success result came from.
 */
package com.branetra.onlybuy.logic;

public enum RequestType {
    REQUEST1,
    REQUEST2,
    REQUEST3,
    REQUEST4,
    REQUEST5,
    REQUEST6,
    REQUEST7,
    REQUEST8,
    REQUEST9,
    REQUEST0,
    UOLOAD_FILE
}
