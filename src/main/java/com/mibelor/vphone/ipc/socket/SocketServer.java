/*
 * Listens on a named local server socket and gives each accepted client its own ReadLoop on the
 * background executor. Constructing one submits its run method to that executor at once, and
 * MessageCenter.getServer reuses one instance per name. A client's first frame is decoded as its
 * SocketCreator; later frames go to the shared dispatcher.
 */
package com.mibelor.vphone.ipc.socket;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.ConditionVariable;

import com.mibelor.vphone.work.TaskExecutors;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SocketServer implements Runnable {
    private final MessageCenter center;
    private String name;
    private volatile boolean running;
    private final Map<SocketCreator, ReadLoop> clients = new HashMap<>();
    private ConditionVariable ready = new ConditionVariable();

    public SocketServer(MessageCenter center, String name) {
        this.center = center;
        this.name = name;
        TaskExecutors.getBackgroundExecutor().execute(this);
    }


    @Override
    public void run() {
        try {
            LocalServerSocket serverSocket = new LocalServerSocket(name);
            // Opened once the name is bound and accepting can begin.
            ready.open();
            while (true) {
                LocalSocket socket = serverSocket.accept();
                SocketConnection connection = new SocketConnection(center, socket);
                byte[] bytes;
                try {
                    bytes = connection.readFrame();
                } catch (IOException e) {
                    // A client that closes or fails before its handshake frame is dropped; the
                    // server goes on accepting others.
                    e.printStackTrace();
                    socket.close();
                    continue;
                }
                SocketCreator creator = ParcelUtils.unmarshall(bytes, SocketCreator.CREATOR);
                synchronized (clients) {
                    ReadLoop readLoop = new ReadLoop(name, creator, connection, center.getDispatcher());
                    // Each client's loop holds a background executor task for as long as its
                    // connection lives.
                    TaskExecutors.getBackgroundExecutor().execute(readLoop);
                }

            }
        } catch (IOException e) {
            // Failing to bind, accept or wrap a socket ends the loop, and no more clients are
            // accepted.
            e.printStackTrace();
            running = false;
        }
    }


}
