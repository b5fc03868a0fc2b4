/*
 * Builds one analytics event as a JSON object through a Builder from the singleton, then send adds
 * the package name and hands the serialized text to post. post resolves the host through ApiHost,
 * builds a JSON POST and runs it on the background executor with the shared OkHttpClient. Callers
 * never get a result; success and failure are only logged under the given tag.
 */
package com.ralmemex.xmaster.util;

import android.content.Context;

import com.mibelor.vphone.work.TaskExecutors;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Statistic events to the analytics server, posted as JSON in the background.
 */
public final class Statistics {
    private static final String URL = "https://stat.vendor.example/statistics/event";
    private static final Statistics INSTANCE = new Statistics();
    /**
     * One client serves every post, so all requests share its connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();

    private Statistics() {
    }

    public static Statistics getInstance() {
        return INSTANCE;
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public final class Builder {
        /**
         * Each Builder owns its own object; setting the same field twice keeps the last value,
         * because put replaces an existing key.
         */
        private final JSONObject event = new JSONObject();

        private Builder put(String key, Object value) {
            try {
                event.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder setPriKey1(int priKey1) {
            return put("priKey1", priKey1);
        }

        public Builder setPriKey2(long priKey2) {
            return put("priKey2", priKey2);
        }

        public Builder setString1(String string1) {
            return put("string1", string1);
        }

        public Builder setDesc(String desc) {
            return put("desc", desc);
        }

        public Builder setFlag(int flag) {
            return put("flag", flag);
        }

        public void send(Context context) {
            // The package name is added last, just before sending, so it is in every event that
            // send posts; calling send again posts the same object again.
            put("package", context.getPackageName());
            post(URL, event.toString(), "Statistics");
        }
    }

    /** Posts a JSON body in the background; the outcome is only logged. Every statistics client sends through here. */
    public static void post(String url, String json, String tag) {
        // The body is built from the JSON text on the calling thread; only the network call runs
        // on the executor.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(ApiHost.resolve(url)).post(body).build();
        TaskExecutors.getBackgroundExecutor().execute(() -> {
            // try-with-resources closes the response, which releases its connection back to the
            // shared client.
            try (Response response = INSTANCE.client.newCall(request).execute()) {
                Logger.d(tag, "sent " + json + ": " + response.code());
            } catch (Exception e) {
                Logger.warn(tag, "not sent: " + e);
            }
        });
    }
}
