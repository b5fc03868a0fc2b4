package com.mibelor.vphone;

/**
 * Who waits for the virtual phone to finish booting; the newest registered callback is current.
 */
public final class LaunchCallbacks {
    public interface Callback {
        void onLaunchSuccess();
    }

    private static Callback current;

    private LaunchCallbacks() {
    }

    public static synchronized void register(Callback callback) {
        current = callback;
    }

    public static synchronized void unregister(Callback callback) {
        if (current == callback) {
            current = null;
        }
    }

    public static synchronized Callback current() {
        return current;
    }
}
