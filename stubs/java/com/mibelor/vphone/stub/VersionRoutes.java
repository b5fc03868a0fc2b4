package com.mibelor.vphone.stub;

/**
 * STAND-IN: the server's version route. {@code /version/check} answers (encrypted) the latest published
 * version as {@code {code, message, data}}; with none published, data is empty.
 */
public final class VersionRoutes {
    private static volatile String latest = "{}";

    private VersionRoutes() {
    }

    static void install(StubServer server) {
        server.route("/version/check", call ->
                call.replyEncrypted("{\"code\":1,\"message\":\"ok\",\"data\":" + latest + "}"));
    }

    /** Publishes a version: the VersionInfo JSON (version_code, version_name, size, version_des, is_force...). */
    public static void publish(String versionJson) {
        latest = versionJson == null ? "{}" : versionJson;
    }
}
