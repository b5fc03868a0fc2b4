/*
 * Reads pixel width and height from the given context's display metrics, but density from the
 * system resources, so the density calls need no context and ignore any per-context configuration.
 */
package com.ralmemex.xmaster.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size and density of the screen a context shows on.
 */
public class ScreenUtils {

    /** Width and height in pixels. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context)[0];
    }

    public static int getScreenHeight(Context context) {
        return getScreenSize(context)[1];
    }

    /**
     * Density is the scale against 160 dpi: a densityDpi of 320 gives 2.0.
     */
    public static float getDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getDensityDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
