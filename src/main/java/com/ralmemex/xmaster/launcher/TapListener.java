package com.ralmemex.xmaster.launcher;

import android.view.GestureDetector;

/**
 * Taps seen by {@link GestureHelper}.
 */
public class TapListener extends GestureDetector.SimpleOnGestureListener {
}
