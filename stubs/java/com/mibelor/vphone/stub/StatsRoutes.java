package com.mibelor.vphone.stub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN: the analytics server's event route; it keeps each event's JSON body in {@link #EVENTS}.
 */
public final class StatsRoutes {
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private StatsRoutes() {
    }

    static void install(StubServer server) {
        server.route("/statistics/event", call -> {
            EVENTS.add(call.body);
            call.reply(200, "{\"code\":0}");
        });
    }
}
