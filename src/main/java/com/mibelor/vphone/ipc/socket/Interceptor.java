/*
 * A step in a request pipeline; intercept may inspect the Chain and call proceed to pass a request
 * on.
 */
package com.mibelor.vphone.ipc.socket;

public interface Interceptor {
    SocketResponse intercept(Chain chain)throws Throwable;
    interface Chain{
        SocketRequest getRequest();

        SocketResponse proceed(SocketRequest request) throws Throwable;

        int getId();
        SocketConnection getConnection();
    }
}
