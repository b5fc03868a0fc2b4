/*
 * Reads and writes typed values in one SharedPreferences file chosen by name. The four static
 * factories differ only in name: each builds a new wrapper through the constructor, and the
 * platform returns the same SharedPreferences object for the same name within a process, so all
 * wrappers of a name see each other's writes. The get and put overloads only pick the typed method
 * by argument type, so get(key, 0) reads an int and get(key, "") reads a String.
 */
package com.ralmemex.xmaster;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the app, by name. Every factory (of, get, getInstance, edit) opens
 * the same file for the same name; writes are applied at once in memory and saved in the
 * background.
 */
public class SharedPrefs {

    private final SharedPreferences preferences;

    protected SharedPrefs(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; a null context fails here.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPrefs of(Context context, String name) {
        return new SharedPrefs(context, name);
    }

    public static SharedPrefs get(Context context, String name) {
        return of(context, name);
    }

    public static SharedPrefs getInstance(Context context, String name) {
        return of(context, name);
    }

    public static SharedPrefs edit(Context context, String name) {
        return of(context, name);
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        // Reading a key stored with another type throws ClassCastException, as SharedPreferences
        // does.
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // Each put opens and applies its own editor, so several puts are separate commits; to
        // write keys together, edit getPreferences() directly, as UserStore does.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return getInt(key, defValue);
    }

    public String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
