/*
 * Single shared instance whose two report methods both go to send, which builds a Statistics event
 * with code as first key, value as second key and message as description; reportMessage always
 * uses 0 as the value.
 */
package com.ralmemex.xmaster.common;

import android.content.Context;

import com.ralmemex.xmaster.util.Statistics;

/**
 * Install and launch events, sent as statistics events.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void reportMessage(Context context, int code, String message) {
        send(context, code, 0, message);
    }

    public void reportEvent(Context context, int code, long value, String message) {
        send(context, code, value, message);
    }

    private void send(Context context, int code, long value, String message) {
        Statistics.getInstance().newBuilder().setPriKey1(code).setPriKey2(value).setDesc(message).send(context);
    }
}
