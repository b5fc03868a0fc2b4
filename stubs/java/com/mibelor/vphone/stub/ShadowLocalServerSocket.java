package com.mibelor.vphone.stub;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for android.net.LocalServerSocket, which Robolectric cannot create ("socket not
 * created"). The abstract-namespace name is kept in a name-to-port table of this process and the
 * frames go over a loopback TCP socket instead. Use with {@link ShadowLocalSocket} in
 * {@code @Config(shadows = ...)}.
 */
@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {
    static final Map<String, Integer> PORTS = new ConcurrentHashMap<>();
    private ServerSocket server;
    private String name;

    @Implementation
    protected void __constructor__(String name) throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        if (PORTS.putIfAbsent(name, server.getLocalPort()) != null) {
            server.close();
            throw new IOException("Address already in use: " + name);
        }
        this.name = name;
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket socket = new LocalSocket();
        ShadowLocalSocket shadow = Shadow.extract(socket);
        shadow.socket = server.accept();
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        PORTS.remove(name, server.getLocalPort());
        server.close();
    }
}
