package com.ralmemex.xmaster;

/**
 * The preferences wrapper under another name; see {@link SharedPrefs}.
 */
public class SpUtils extends SharedPrefs {
    private SpUtils() {
        super(null, null);
    }
}
