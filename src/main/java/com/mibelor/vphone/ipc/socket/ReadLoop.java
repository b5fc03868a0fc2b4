/*
 * Per-connection reader: each incoming frame becomes a Message handed to the dispatcher on a
 * background task, so a slow handler does not stall reading; the loop stops when readFrame throws
 * an IOException.
 */
package com.mibelor.vphone.ipc.socket;

import com.mibelor.vphone.work.TaskExecutors;

import java.io.IOException;

public class ReadLoop implements Runnable {
    private final MessageDispatcher dispatcher;
    private final SocketConnection connection;
    private final SocketCreator creator;
    private final String socketName;

    public ReadLoop(String socketName, SocketCreator creator, SocketConnection connection, MessageDispatcher dispatcher) {
        this.socketName=socketName;
        this.dispatcher = dispatcher;
        this.creator = creator;
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            while (true) {
                final byte[] frame = this.connection.readFrame();
                final Message message = ParcelUtils.unmarshall(frame, Message.CREATOR);
                // The frame goes back to the pool once decoded and before the task is queued, so
                // only the decoded Message is used later.
                this.connection.recycleBuffer(frame);
                TaskExecutors.getBackgroundExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatcher.dispatch(socketName, creator, connection, message);
                    }
                });

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
