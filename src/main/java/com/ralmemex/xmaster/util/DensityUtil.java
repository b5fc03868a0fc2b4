/*
 * dp2px and dpToPx round to whole pixels; pxToDp returns an unrounded float.
 */
package com.ralmemex.xmaster.util;

import android.content.Context;

/**
 * Converts between dp and pixels with the context's display density.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results: 10 dp at density 2.625 is 26.25,
        // giving 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
