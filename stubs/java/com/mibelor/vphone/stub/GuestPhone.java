package com.mibelor.vphone.stub;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Parcel;

import com.mibelor.vphone.ipc.socket.Message;
import com.mibelor.vphone.ipc.socket.ParcelUtils;
import com.mibelor.vphone.ipc.socket.SocketRequest;
import com.mibelor.vphone.ipc.socket.SocketResponse;
import com.mibelor.vphone.open.IController;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN: the virtual phone (the Android inside the engine), the caller of IController. It
 * connects to the host's local socket, sends the SocketCreator frame, then calls
 * {@link #controller()} in TerminalInterceptor's encoding, waits for each answer, and runs the
 * host's calls on the callbacks it passed.
 */
public final class GuestPhone implements Closeable {
    private static final ClassLoader LOADER = GuestPhone.class.getClassLoader();
    private final LocalSocket socket = new LocalSocket();
    private final DataInputStream input;
    private final DataOutputStream output;
    private final Map<Integer, BlockingQueue<byte[]>> answers = new ConcurrentHashMap<>();
    private final Map<Integer, Object> callbacks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final IController controller;

    /** Connects as phone {@code userId}, retrying while the host's server is still starting. */
    public GuestPhone(String socketName, int userId) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                socket.connect(new LocalSocketAddress(socketName));
                break;
            } catch (IOException e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
        input = new DataInputStream(socket.getInputStream());
        output = new DataOutputStream(socket.getOutputStream());
        Parcel creator = Parcel.obtain();
        creator.writeInt(userId);
        creator.writeInt(1);
        creator.writeString("guest-" + userId);
        writeFrame(creator.marshall());
        creator.recycle();
        controller = (IController) Proxy.newProxyInstance(LOADER, new Class<?>[]{IController.class},
                (proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(this, args) : call(method, args));
        Thread reader = new Thread(this::readLoop, "guest-" + userId);
        reader.setDaemon(true);
        reader.start();
    }

    public IController controller() {
        return controller;
    }

    private Object call(Method method, Object[] args) throws Throwable {
        Parcel request = Parcel.obtain();
        request.writeString(method.getName());
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i].isInterface()) {
                int handle = 0;
                if (args[i] != null) {
                    handle = ids.incrementAndGet();
                    callbacks.put(handle, args[i]);
                }
                request.writeInt(handle);
            } else {
                request.writeValue(args[i]);
            }
        }
        int id = ids.incrementAndGet();
        BlockingQueue<byte[]> answer = new ArrayBlockingQueue<>(1);
        answers.put(id, answer);
        writeFrame(ParcelUtils.marshall(new Message(1, id, ParcelUtils.marshall(SocketRequest.of(request.marshall())))));
        request.recycle();
        byte[] bytes = answer.poll(20, TimeUnit.SECONDS);
        answers.remove(id);
        if (bytes == null) throw new IllegalStateException("no answer to " + method.getName());
        Parcel reply = Parcel.obtain();
        try {
            reply.unmarshall(bytes, 0, bytes.length);
            reply.setDataPosition(0);
            reply.readException();
            return reply.readValue(LOADER);
        } finally {
            reply.recycle();
        }
    }

    private void readLoop() {
        try {
            while (true) {
                Message message = ParcelUtils.unmarshall(readFrame(), Message.CREATOR);
                if (message.type == 2) {
                    BlockingQueue<byte[]> answer = answers.get(message.requestId);
                    if (answer != null) answer.offer(ParcelUtils.unmarshall(message.payload, SocketResponse.CREATOR).payload);
                } else if (message.type == 1) {
                    runCallback(ParcelUtils.unmarshall(message.payload, SocketRequest.CREATOR).payload);
                }
            }
        } catch (Exception closed) {
            // the socket was closed
        }
    }

    /** A host call on one of our callbacks: handle, method name, then each argument. */
    private void runCallback(byte[] bytes) throws Exception {
        Parcel in = Parcel.obtain();
        try {
            in.unmarshall(bytes, 0, bytes.length);
            in.setDataPosition(0);
            Object target = callbacks.get(in.readInt());
            String name = in.readString();
            for (Class<?> type : target.getClass().getInterfaces()) {
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(name)) {
                        Object[] args = new Object[method.getParameterCount()];
                        for (int i = 0; i < args.length; i++) args[i] = in.readValue(LOADER);
                        method.invoke(target, args);
                        return;
                    }
                }
            }
        } finally {
            in.recycle();
        }
    }

    private synchronized void writeFrame(byte[] data) throws IOException {
        output.writeInt(data.length);
        output.write(data);
        output.flush();
    }

    private byte[] readFrame() throws IOException {
        byte[] data = new byte[input.readInt()];
        input.readFully(data);
        return data;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
