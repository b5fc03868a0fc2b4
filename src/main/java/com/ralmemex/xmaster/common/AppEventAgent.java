/*
 * Single shared instance whose four public methods differ only in the type string ("track",
 * "result", "permission", "message") they give to send. send builds a JSON body with type, code,
 * desc and the app's package name and hands it to Statistics.post with this class's name as tag;
 * trackMessage uses code 0.
 */
package com.ralmemex.xmaster.common;

import android.content.Context;

import com.ralmemex.xmaster.util.Statistics;

import org.json.JSONObject;

/**
 * Home-screen events (start, launch taps, permission results, messages), posted in the background to
 * the statistics endpoint.
 */
public final class AppEventAgent {

    static final String URL = "https://api.account-host.example/statistics/app_event";
    private static final AppEventAgent INSTANCE = new AppEventAgent();

    public static AppEventAgent getInstance() {
        return INSTANCE;
    }

    public void track(Context context, int code, String message) {
        send(context, "track", code, message);
    }

    public void trackResult(Context context, int code, String message) {
        send(context, "result", code, message);
    }

    public void trackPermission(Context context, int code, String message) {
        send(context, "permission", code, message);
    }

    public void trackMessage(Context context, String message) {
        send(context, "message", 0, message);
    }

    private void send(Context context, String type, int code, String message) {
        final String body;
        try {
            // A null message leaves out desc, since JSONObject.put drops a null value; if building
            // throws, the event is dropped without posting.
            body = new JSONObject().put("type", type).put("code", code).put("desc", message)
                    .put("pkg", context.getPackageName()).toString();
        } catch (Exception e) {
            return;
        }
        Statistics.post(URL, body, "AppEventAgent");
    }
}
