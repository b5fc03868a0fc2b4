package com.mibelor.vphone.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN routes of the home screen: the statistics endpoint of AppEventAgent, which keeps the
 * events it is sent (JSON bodies, in order).
 */
public final class HomeRoutes {
    private static final List<String> EVENTS = new ArrayList<>();

    private HomeRoutes() {
    }

    static void install(StubServer server) {
        server.route("/statistics/app_event", call -> {
            synchronized (EVENTS) {
                EVENTS.add(call.clearBody());
            }
            call.reply(200, "{\"code\":1,\"message\":\"ok\"}");
        });
    }

    /** The events received so far. */
    public static List<String> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }
}
