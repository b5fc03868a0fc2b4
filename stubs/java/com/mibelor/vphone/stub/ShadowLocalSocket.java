package com.mibelor.vphone.stub;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * STAND-IN for android.net.LocalSocket under Robolectric: connects to a
 * {@link ShadowLocalServerSocket} of this process by name and carries the same bytes over loopback
 * TCP.
 */
@Implements(LocalSocket.class)
public class ShadowLocalSocket {
    Socket socket;

    @Implementation
    protected void connect(LocalSocketAddress endpoint) throws IOException {
        // Ignores the namespace and finds only servers of this process, unlike Android, whose
        // LocalSocket reaches a Unix-domain socket in the given namespace from any process.
        Integer port = ShadowLocalServerSocket.PORTS.get(endpoint.getName());
        if (port == null) {
            throw new IOException("Connection refused: " + endpoint.getName());
        }
        socket = new Socket(InetAddress.getLoopbackAddress(), port);
    }

    @Implementation
    protected boolean isConnected() {
        return socket != null && socket.isConnected();
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        return connected().getInputStream();
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        return connected().getOutputStream();
    }

    @Implementation
    protected void close() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private Socket connected() throws IOException {
        if (socket == null) {
            throw new IOException("not connected");
        }
        return socket;
    }
}
