package com.ralmemex.xmaster;

import android.content.SharedPreferences;

/**
 * String values of a SharedPreferences file; a missing key reads as null.
 */
public class PrefsUtils {

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static String getString(SharedPreferences preferences, String key) {
        return preferences.getString(key, null);
    }
}
