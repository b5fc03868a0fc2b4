package com.ralmemex.xmaster.common;

import android.content.Context;

import com.ralmemex.xmaster.util.ApiHost;
import com.ralmemex.xmaster.util.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Install and launch events, posted in the background to the statistics endpoint.
 */
public final class Analytics {

    static final String URL = "https://stat.vendor.example/statistics/event";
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
        final String body;
        try {
            body = new JSONObject().put("priKey1", code).put("priKey2", value).put("desc", message)
                    .put("pkg", context.getPackageName()).toString();
        } catch (Exception e) {
            return;
        }
        post(URL, body, "Analytics", "event " + code);
    }

    /** Posts a JSON body in the background; a failure is only logged. Shared with AppEventAgent. */
    static void post(String url, String body, String tag, String what) {
        TaskExecutor.runInBackground(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ApiHost.resolve(url)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                connection.getResponseCode();
                connection.disconnect();
            } catch (Exception e) {
                Logger.warn(tag, what + " not sent: " + e);
            }
        });
    }
}
