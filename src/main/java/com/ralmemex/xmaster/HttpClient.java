package com.ralmemex.xmaster;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

/**
 * Another name of {@link HttpUtil}: a blocking JSON POST; a map is sent as a JSON object.
 */
public class HttpClient {

    public static String request(Context context, String url, String body) {
        return HttpUtil.post(context, url, body);
    }

    public static String request(Context context, String url, Map<String, String> params) {
        return HttpUtil.post(context, url, new JSONObject(params).toString());
    }
}
