/*
 * Checks that a request Message survives marshall and unmarshall even when its bytes sit in a
 * longer buffer. Its payload, itself a marshalled SocketRequest, must unmarshall back to the
 * original bytes.
 */
package com.mibelor.vphone.ipc.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParcelUtilsTest {
    @Test
    public void requestMessageRoundTripsThroughPooledBuffer() {
        byte[] payload = {1, 2, 3, 4, 5};
        Message sent = Message.createRequest(9, SocketRequest.of(payload));
        byte[] frame = ParcelUtils.marshall(sent);
        // A pooled buffer may be longer than the frame; the trailing bytes are ignored.
        byte[] pooled = Arrays.copyOf(frame, frame.length + 64);

        Message got = ParcelUtils.unmarshall(pooled, Message.CREATOR);
        // A message built by createRequest reads back with type 1 and the request id 9 it was
        // given.
        assertEquals(1, got.type);
        assertEquals(9, got.requestId);
        SocketRequest request = ParcelUtils.unmarshall(got.payload, SocketRequest.CREATOR);
        assertArrayEquals(payload, request.payload);
    }
}
