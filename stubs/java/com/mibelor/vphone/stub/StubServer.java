package com.mibelor.vphone.stub;

import com.ralmemex.xmaster.launcher.Crypto;
import com.ralmemex.xmaster.util.ApiHost;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN: the app's server (account, feedback/upload/version, statistics), JDK only, on loopback.
 * It keeps its records in memory and answers from them. {@link #start()} points the app at it through
 * {@link ApiHost#PROPERTY}. Each area adds its routes in a class of its own, installed in {@link #start()}.
 */
public final class StubServer {
    /** One route: answers a request whose body or query has been read (and decrypted where it was). */
    public interface Route {
        void handle(Call call) throws Exception;
    }

    /** A request and its answer. */
    public static final class Call {
        public final HttpExchange exchange;
        public final String path;
        public final String body;
        /** The body's bytes as received (multipart uploads). */
        public final byte[] raw;

        Call(HttpExchange exchange, byte[] raw) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
            this.raw = raw;
            this.body = new String(raw, StandardCharsets.UTF_8);
        }

        /** The query's or form body's parameters; a {@code param} value is decrypted first. */
        public Map<String, String> params() {
            Map<String, String> out = new LinkedHashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            parseForm(query, out);
            if (out.containsKey("param")) {
                out.putAll(parseForm(decryptOrSelf(out.remove("param")), new LinkedHashMap<>()));
            }
            return out;
        }

        /** The body, decrypted where the app encrypted it. */
        public String clearBody() {
            return decryptOrSelf(body);
        }

        public void reply(int status, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** Answers 200 with the text encrypted, as the app's server does. */
        public void replyEncrypted(String text) throws Exception {
            reply(200, Crypto.encrypt(text));
        }
    }

    private static StubServer running;
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** Starts the server (once per process), installs every area's routes and points the app at it. */
    public static synchronized StubServer start() throws IOException {
        if (running == null) {
            running = new StubServer();
            StatsRoutes.install(running);
            AccountRoutes.install(running);
            VersionRoutes.install(running);
            HomeRoutes.install(running);
            FeedbackRoutes.install(running);
        }
        System.setProperty(ApiHost.PROPERTY, running.url());
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Routes a path (exact, or a prefix ending in '/') to a handler. */
    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    private synchronized Route find(String path) {
        Route route = routes.get(path);
        if (route != null) return route;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (e.getKey().endsWith("/") && path.startsWith(e.getKey())) return e.getValue();
        }
        return null;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange, read(exchange.getRequestBody()));
        Route route = find(call.path);
        try {
            if (route == null) {
                call.reply(404, "{\"code\":404,\"msg\":\"no route " + call.path + "\"}");
            } else {
                route.handle(call);
            }
        } catch (Exception e) {
            call.reply(500, "{\"code\":500,\"msg\":\"" + e + "\"}");
        } finally {
            exchange.close();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static String decryptOrSelf(String text) {
        try {
            return Crypto.decrypt(text);
        } catch (Exception | Error notEncrypted) {
            return text;
        }
    }

    static Map<String, String> parseForm(String form, Map<String, String> out) {
        if (form == null || form.isEmpty()) return out;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
