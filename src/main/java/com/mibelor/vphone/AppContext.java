package com.mibelor.vphone;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.mibelor.vphone.work.ValueHolder;

/**
 * The app's Application, attached at start, and values cached from its SharedPreferences.
 */
public final class AppContext {
    private static Application application;

    private AppContext() {
    }

    public static void attach(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * A holder of one preference: it starts with the stored value (or the default) and stores each
     * value set on it.
     */
    public static <T> ValueHolder<T> getCachedValue(String name, String key, Class<T> type, T defaultValue) {
        SharedPreferences prefs = application.getSharedPreferences(name, Context.MODE_PRIVATE);
        ValueHolder<T> holder = new ValueHolder<T>() {
            @Override
            public synchronized void setValue(T in) {
                SharedPreferences.Editor editor = prefs.edit();
                if (in instanceof Boolean) editor.putBoolean(key, (Boolean) in);
                else if (in instanceof Long) editor.putLong(key, (Long) in);
                else if (in instanceof Integer) editor.putInt(key, (Integer) in);
                else if (in instanceof Float) editor.putFloat(key, (Float) in);
                else if (in == null) editor.remove(key);
                else editor.putString(key, String.valueOf(in));
                editor.apply();
                super.setValue(in);
            }
        };
        Object stored = prefs.getAll().get(key);
        holder.setValue(stored != null ? (T) stored : defaultValue);
        return holder;
    }
}
