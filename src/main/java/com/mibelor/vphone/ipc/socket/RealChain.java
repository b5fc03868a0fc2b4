/*
 * Walks the interceptor list one index at a time: each proceed calls the interceptor at its index
 * with a new chain pointing one further, and that interceptor calls proceed again to pass a
 * request on.
 */
package com.mibelor.vphone.ipc.socket;

import java.util.List;

public class RealChain implements Interceptor.Chain {
    private final SocketRequest request;
    private final List<Interceptor> interceptors;
    private final int index;
    private final String name;
    private final SocketCreator creator;
    private final SocketConnection connection;

    public RealChain(int index, List<Interceptor> interceptors, SocketRequest request, String name, SocketCreator creator, SocketConnection connection) {
        this.interceptors=interceptors;
        this.index=index;
        this.request=request;
        this.name=name;
        this.creator=creator;
        this.connection=connection;
    }

    @Override
    public  SocketRequest getRequest() {
        return request;
    }

    @Override
    public int getId() {
        // The client's handshake type, not a per-request id.
        return creator.type;
    }

    @Override
    public SocketConnection getConnection() {
        return connection;
    }

    @Override
    public SocketResponse proceed(SocketRequest request) throws Throwable {
        // With interceptors A, B and a terminal one, the index reaches 3 only if the last one
        // calls proceed, which fails here since 3 is not below 3.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError();
        }
        Interceptor interceptor = this.interceptors.get(this.index);
        SocketResponse response = interceptor.intercept(new RealChain(this.index + 1, this.interceptors, request,  name, creator, connection));
        if (response == null) {
            throw new NullPointerException("interceptor " + interceptor + " returned null");
        }
        return response;
    }
}
