package com.ralmemex.xmaster;

/**
 * The preferences wrapper under another name; see {@link SharedPrefs}.
 */
public class PreferencesHelper extends SharedPrefs {
    private PreferencesHelper() {
        super(null, null);
    }
}
