/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.branetra.onlybuy.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * 屏幕宽度 in pixels.
     */
    public static int getDensityWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
