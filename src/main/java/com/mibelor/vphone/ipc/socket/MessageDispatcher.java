/*
 * Acts on each decoded Message by type: a response completes its PendingRequest, progress is
 * posted to it, and a request runs through the shared interceptors and then TerminalInterceptor,
 * with the result or failure sent back when the request id is non-zero.
 */
package com.mibelor.vphone.ipc.socket;

import android.os.Parcel;

import com.mibelor.vphone.ipc.TerminalInterceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息分发
 */
public class MessageDispatcher {

    private MessageCenter center;

    public MessageDispatcher(MessageCenter center) {
        this.center = center;
    }

    public void dispatch(String socketName, SocketCreator creator, SocketConnection connection, Message message) {

        // 2: response, 3: progress, 1: request
        if (message.type == 2) {
            PendingRequest pendingRequest = center.getRequest(message.requestId);
            // Removed as it is answered, so the id stops resolving afterwards.
            center.removeRequest(message.requestId);

            pendingRequest.onResponse(ParcelUtils.unmarshall(message.payload, SocketResponse.CREATOR));
        } else if (message.type == 3) {
            // Progress leaves the request pending so later updates and the final response still
            // find it.
            PendingRequest pendingRequest = center.getRequest(message.requestId);
            SocketProgress socketProgress = ParcelUtils.unmarshall(message.payload, SocketProgress.CREATOR);
            pendingRequest.progress.setValue(socketProgress);
        } else if (message.type == 1) {
            // Built per request from the shared interceptors in their order, with
            // TerminalInterceptor appended as the last step.
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.addAll(center.getInterceptors());
            interceptors.add(new TerminalInterceptor());
            Interceptor.Chain chain = new RealChain(0, interceptors, ParcelUtils.unmarshall(message.payload, SocketRequest.CREATOR), socketName, creator, connection);
            try {
                SocketResponse response = chain.proceed(chain.getRequest());
                // Id 0 marks a one-way request: the chain runs but nothing is sent back.
                if (message.requestId != 0) {
                    connection.sendMessage(Message.createResponse(message.requestId, response));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                if (message.requestId != 0) {
                    // A failure is sent as an ordinary response whose payload is this Parcel's
                    // bytes, laid out by writeException rather than as a result.
                    Parcel parcel = Parcel.obtain();
                    try {
                        if (throwable instanceof Exception) {
                            parcel.writeException((Exception) throwable);
                        } else {
                            // Non-Exception throwables are wrapped since writeException takes only
                            // an Exception.
                            parcel.writeException(new RuntimeException(throwable));
                        }
                    } catch (RuntimeException notCarried) {
                        // writeException carries only some exception types and rethrows the rest;
                        // those are answered as an IllegalStateException with the original's text.
                        parcel.setDataPosition(0);
                        parcel.writeException(new IllegalStateException(throwable.toString()));
                    }

                    byte[] bytes = parcel.marshall();

                    // A failed write is only printed, so the Parcel is still recycled below.
                    try {
                        connection.writeFrame(ParcelUtils.marshall(Message.createResponse(message.requestId, SocketResponse.of(bytes))));
                    } catch (Throwable writeError) {
                        writeError.printStackTrace();
                    }
                    parcel.recycle();
                }

            }
        }
    }
}
