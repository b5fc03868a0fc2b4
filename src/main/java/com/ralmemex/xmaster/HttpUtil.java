/*
 * Sends JSON through one shared OkHttp client with 15-second connect and read timeouts. The call
 * runs on the calling thread, so callers must not be on Android's main thread.
 */
package com.ralmemex.xmaster;

import android.content.Context;

import com.ralmemex.xmaster.util.ApiHost;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking JSON POST for the account requests. Answers the response body, or null when the request
 * fails or the server answers with an error status.
 */
public class HttpUtil {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client serves every call, so connections and threads are pooled across requests.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static String post(Context context, String url, String jsonBody) {
        // A null jsonBody is sent as an empty string instead of failing.
        Request request = new Request.Builder()
                .url(ApiHost.resolve(url))
                .post(RequestBody.create(JSON, jsonBody == null ? "" : jsonBody))
                .build();
        // try-with-resources closes the response on every path, including after the body has been
        // read.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogUtil.e("HttpUtil", "post/" + url + " status:" + response.code());
                return null;
            }
            // string() reads the whole body into memory and can throw; the catch below turns that
            // into null.
            return response.body().string();
        } catch (Exception e) {
            LogUtil.e("HttpUtil", "post/" + url + " ex:" + e);
            return null;
        }
    }
}
