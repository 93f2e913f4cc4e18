package com.branetra.onlybuy.utils;

import android.util.Log;

import com.branetra.onlybuy.config.Columns;

/**
 * 日志: one tag for the app, written only while Columns.DEBUG is on.
 */
public class LogUtil {

    private static final String TAG = "onlybuy";

    public static void d(String msg) {
        if (Columns.DEBUG)
            Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (Columns.DEBUG)
            Log.e(TAG, String.valueOf(msg));
    }
}
