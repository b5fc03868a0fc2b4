package com.mibelor.vphone.stub;

import com.ralmemex.xmaster.launcher.Crypto;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN: the feedback side of the app's server and the storage host its images go to.
 * feedback/getuploadtoken hands out a token, the upload address and the public URL prefix;
 * /upload stores a multipart file under its key; feedback/commitfeedback stores the feedback.
 * API answers are the encrypted ResponseData form {code, message, data}.
 */
public final class FeedbackRoutes {
    public static final String DOMAIN = "https://img.storage-host.example/";
    static final String TOKEN = "upload-token-1";

    /** Stored files by key. */
    public static final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Committed feedback, as sent. */
    public static final List<JSONObject> feedbacks = new ArrayList<>();
    /** When set, the token request (or the upload, or the commit) is answered with an error. */
    public static volatile boolean refuseToken, refuseUpload, refuseCommit;
    /** When set, the token request's connection is closed unanswered, as on a network failure. */
    public static volatile boolean dropToken;

    private FeedbackRoutes() {
    }

    static void install(StubServer server) {
        server.route("/feedback/getuploadtoken", call -> {
            if (dropToken) {
                call.exchange.close();
                return;
            }
            if (refuseToken) {
                call.replyEncrypted("{\"code\":0,\"message\":\"token refused\",\"data\":null}");
                return;
            }
            JSONObject data = new JSONObject().put("token", TOKEN)
                    .put("upload", "https://upload.storage-host.example/upload").put("domain", DOMAIN);
            call.replyEncrypted(new JSONObject().put("code", 1).put("message", "ok").put("data", data).toString());
        });
        server.route("/upload", FeedbackRoutes::upload);
        server.route("/feedback/commitfeedback", call -> {
            if (refuseCommit) {
                call.replyEncrypted("{\"code\":0,\"message\":\"feedback refused\",\"data\":null}");
                return;
            }
            synchronized (feedbacks) {
                feedbacks.add(new JSONObject(Crypto.decrypt(call.body)));
            }
            call.replyEncrypted("{\"code\":1,\"message\":\"ok\",\"data\":null}");
        });
    }

    /** Multipart form: fields key and token, one file part; answers {"key":key} unencrypted. */
    private static void upload(StubServer.Call call) throws Exception {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 maps bytes to chars one to one, so the file part comes back byte for byte.
        String body = new String(call.raw, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        byte[] file = null;
        for (String part : body.split(boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        if (refuseUpload || !TOKEN.equals(fields.get("token")) || fields.get("key") == null || file == null) {
            call.reply(401, "{\"error\":\"bad token or form\"}");
            return;
        }
        synchronized (files) {
            files.put(fields.get("key"), file);
        }
        call.reply(200, new JSONObject().put("key", fields.get("key")).toString());
    }
}
