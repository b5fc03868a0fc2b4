package com.mibelor.vphone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the Android 12 "phantom process" prompt, kept in the global_config preferences.
 */
public final class AppFlags {
    static final String PREFS = "global_config";
    static final String KEY_ADB_GENERATE = "global_key_adb_generate";
    static final String KEY_PHANTOM_PROMPTED = "global_key_phantom_prompted";

    private AppFlags() {
    }

    /** Whether the adb pairing that lifts the phantom-process limit was already made. */
    public static boolean isAdbGenerate() {
        return prefs().getBoolean(KEY_ADB_GENERATE, false);
    }

    /** Whether the prompt should still be shown: until the user ticks "don't remind". */
    public static boolean shouldPromptPhantom() {
        return !prefs().getBoolean(KEY_PHANTOM_PROMPTED, false);
    }

    public static void markPhantomPrompted() {
        prefs().edit().putBoolean(KEY_PHANTOM_PROMPTED, true).apply();
    }

    private static SharedPreferences prefs() {
        return AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
