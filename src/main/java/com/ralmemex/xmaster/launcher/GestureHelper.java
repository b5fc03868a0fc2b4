/*
 * A GestureDetector built only with a TapListener, which receives the gestures it detects.
 */
package com.ralmemex.xmaster.launcher;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The quick-start grid's gesture detector.
 */
public class GestureHelper extends GestureDetector {
    public GestureHelper(Context context, TapListener listener) {
        super(context, listener);
    }
}
