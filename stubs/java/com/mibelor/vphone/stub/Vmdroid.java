package com.mibelor.vphone.stub;

/**
 * STAND-IN (tests' side of the native engine stand-in, stubs/native/vmdroid.c): reads back, one line per
 * call, what the engine was given by the app's Java side.
 */
public final class Vmdroid {
    static {
        System.loadLibrary("vmdroid");
    }

    private Vmdroid() {
    }

    /** Every call the engine received since the last {@link #reset()}, one line each ("name args"). */
    public static native String received();

    public static native void reset();
}
