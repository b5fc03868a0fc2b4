package com.ralmemex.xmaster.util;

/**
 * The one setting that points the app's HTTP calls at another server: the system property
 * {@code vphone.server} (e.g. {@code http://127.0.0.1:8080}), unset in normal use. Every HTTP client
 * of the app passes its URL through {@link #resolve}.
 */
public final class ApiHost {
    public static final String PROPERTY = "vphone.server";

    private ApiHost() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }
}
