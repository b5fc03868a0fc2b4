/*
 * Process-wide hub for the socket layer: it hands out request ids and keeps each PendingRequest
 * until its response arrives, owns the interceptor list run on incoming requests, creates one
 * SocketServer per name in getServer and reuses it, and holds the MessageDispatcher that read
 * loops use. The pending map and the server map each have their own lock since many threads touch
 * them.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.HandlerThread;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageCenter {
    private static final MessageCenter INSTANCE = new MessageCenter();
    private final HandlerThread thread = new HandlerThread("message");

    private final SparseArray<PendingRequest> pending = new SparseArray<>();
    private final Map<String, SocketServer> servers = new HashMap<>();
    private final Map<String, Object> locks = new HashMap<>();
    private final MessageDispatcher dispatcher;
    /**
     * Advanced only inside newRequest under the pending lock, so ids start at 1 and are not
     * repeated until the int wraps.
     */
    private int requestSeq;
    private final List<Interceptor> interceptors;

    public MessageCenter() {
        thread.start();
        this.dispatcher = new MessageDispatcher(this);
        // Copy-on-write so dispatch can copy the list while other threads add or remove
        // interceptors.
        interceptors = new CopyOnWriteArrayList<>();
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    private int nextRequestId() {
        return ++requestSeq;
    }

    public PendingRequest newRequest() {
        synchronized (pending) {
            PendingRequest request = new PendingRequest(nextRequestId());
            pending.put(request.id, request);
            return request;
        }

    }

    public PendingRequest getRequest(int requestId) {
        synchronized (pending) {
            return pending.get(requestId);
        }
    }

        public void removeRequest(int requestId) {
            synchronized (pending) {
                pending.remove(requestId);

            }
        }

    public SocketServer getServer(String name) {
        synchronized (servers){
            SocketServer server = servers.get(name);
            if(server==null){
                server =new SocketServer(this,name);
                servers.put(name,server);
            }
            return server;
        }
    }

    MessageDispatcher getDispatcher() {
        return dispatcher;
    }
}
