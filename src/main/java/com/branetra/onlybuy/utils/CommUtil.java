package com.branetra.onlybuy.utils;

import android.content.Context;

public class CommUtil {

    /**
     * 正则校验: the whole text must match regex.
     */
    public static boolean verify(String regex, String text) {
        return text.matches(regex);
    }

    /**
     * Fills the string resource's format argument with arg.
     */
    public static String setDynamicString(Context context, int strResId, String arg) {
        return String.format(context.getString(strResId), arg);
    }
}
