/*
 * This test sends a JSON body through an OkHttp chain that adds common parameters and encrypts the
 * request, then decrypts the response. A stub server route records both the raw and the decrypted
 * body and replies with an encrypted echo.
 */
package com.ralmemex.xmaster.flowball;

import static org.junit.Assert.assertEquals;

import com.mibelor.vphone.stub.StubServer;
import com.ralmemex.xmaster.CommonParamsInterceptor;
import com.ralmemex.xmaster.util.ApiHost;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class CryptoInterceptorsTest {
    /** The common params join the JSON body, whose values keep '+' and '%' as typed. */
    @Test
    public void encryptedRequestAndResponseRoundTripJson() throws Exception {
        StubServer server = StubServer.start();
        String[] received = new String[2];
        // received[0] is the body as it arrived; received[1] is that body decrypted.
        server.route("/echo", call -> {
            received[0] = call.body;
            received[1] = call.clearBody();
            JSONObject answer = new JSONObject(received[1]).put("echo", true);
            call.replyEncrypted(answer.toString());
        });
        // The interceptors run in the order they are added, so channel is merged into the body
        // before it is encrypted.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new CommonParamsInterceptor(new JSONObject().put("channel", "web")))
                .addInterceptor(new EncryptInterceptor())
                .addInterceptor(new DecryptInterceptor())
                .build();
        Request request = new Request.Builder()
                .url(ApiHost.resolve("https://api.example.com/echo"))
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"name\":\"a b+1 100%\"}"))
                .build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject json = new JSONObject(response.body().string());
            assertEquals("a b+1 100%", json.getString("name"));
            assertEquals(true, json.getBoolean("echo"));
        }
        // The body on the wire was not the plain JSON.
        assertEquals(false, received[0].contains("name"));
        // The channel parameter is added after the original field, and the value still keeps its
        // spaces, '+' and '%'.
        assertEquals("{\"name\":\"a b+1 100%\",\"channel\":\"web\"}", received[1]);
    }
}
