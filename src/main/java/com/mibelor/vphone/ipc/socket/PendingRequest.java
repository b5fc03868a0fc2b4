/*
 * Waiting state for one outgoing request: its id, the holder the dispatcher fills with the final
 * response, and the holder for progress updates.
 */
package com.mibelor.vphone.ipc.socket;

import com.mibelor.vphone.work.ValueHolder;

/**
 * 一个会话请求
 */
public class PendingRequest {
    int id;
    ValueHolder<SocketResponse> responses = new ValueHolder<>();
    ValueHolder<SocketProgress> progress = new ValueHolder<>();


    public PendingRequest(int id) {
        this.id = id;
    }

    public ValueHolder<SocketResponse> getResponses() {
        return responses;
    }

    public void onResponse(SocketResponse   response) {
        responses.setValue(response);
    }
}
