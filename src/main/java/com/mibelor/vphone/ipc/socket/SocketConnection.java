/*
 * Wraps one local socket with length-prefixed framing: each frame is a four-byte big-endian length
 * followed by that many bytes. Writes lock the connection so frames from different threads never
 * interleave, while reads take no lock, so one thread at a time should read; read buffers come
 * from a pool capped at 4096 bytes.
 */
package com.mibelor.vphone.ipc.socket;

import android.net.LocalSocket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class SocketConnection {

    private final LocalSocket socket;
    private final DataInputStream input;
    private final DataOutputStream output;
    private final BufferPool bufferPool = new BufferPool(4096);
    private  MessageCenter center;

    public SocketConnection(MessageCenter center,LocalSocket socket) throws IOException {
        this.socket = socket;
        this.input = new DataInputStream(socket.getInputStream());
        this.output = new DataOutputStream(socket.getOutputStream());
        this.center = center;
    }


    /**
     * Throws when the request cannot be written, so no caller waits on a request that was never
     * sent.
     */
    public PendingRequest sendRequest(SocketRequest request) throws IOException {
        // Registered before writing so a reply that arrives quickly still finds its
        // PendingRequest.
        PendingRequest pendingRequest=center.newRequest();
        try {
            writeFrame(ParcelUtils.marshall(Message.createRequest(pendingRequest.id,request)));
        } catch (IOException e) {
            center.removeRequest(pendingRequest.id);
            throw e;
        }
        return pendingRequest;
    }

    public void sendMessage(Message msg) {
        try {
            writeFrame(ParcelUtils.marshall(msg));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeFrame(byte[] data) throws IOException {
        synchronized (this) {
            this.output.writeInt(data.length);
            // A zero-length frame is just its length header.
            if (data.length != 0) {
                this.output.write(data);
            }
            this.output.flush();
        }
    }

    public byte[] readFrame() throws IOException {
        int length = this.input.readInt();
        // writeFrame never writes a negative length, so the stream is treated as broken.
        if (length < 0) {
            throw new IOException("Invalid frame length: " + length);
        }
        byte[] data;
        if (length == 0) {
            data = new byte[0];
        } else {
            // The pooled array may be longer than length; only its first length bytes hold this
            // frame.
            data = this.bufferPool.take(length);
            this.input.readFully(data, 0, length);
        }
        return data;
    }

    public void recycleBuffer(byte[] data) {
        this.bufferPool.give(data);
    }
}
