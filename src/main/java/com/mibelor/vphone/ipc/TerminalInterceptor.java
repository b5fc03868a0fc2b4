package com.mibelor.vphone.ipc;

import android.os.Parcel;

import com.mibelor.vphone.ipc.socket.Interceptor;
import com.mibelor.vphone.ipc.socket.Message;
import com.mibelor.vphone.ipc.socket.ParcelUtils;
import com.mibelor.vphone.ipc.socket.SocketConnection;
import com.mibelor.vphone.ipc.socket.SocketRequest;
import com.mibelor.vphone.ipc.socket.SocketResponse;
import com.mibelor.vphone.open.IController;
import com.mibelor.vphone.socket.ControllerService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Last interceptor: runs the phone's request on ControllerService and answers it.
 * <p>
 * Request payload: the IController method name, then each argument in order: a callback
 * (an interface argument) as the phone's int handle (0 = null), anything else with
 * Parcel.writeValue. Answer: writeNoException() then writeValue(result) (null for void); an
 * exception is answered by MessageDispatcher with Parcel.writeException.
 * <p>
 * A callback's call goes back to the phone on the same connection as a one-way request
 * (requestId 0) whose payload is: the handle, the method name, then writeValue of each argument.
 */
public class TerminalInterceptor implements Interceptor {
    private static final ClassLoader LOADER = TerminalInterceptor.class.getClassLoader();
    private static final Map<String, Method> METHODS = new HashMap<>();

    static {
        for (Method method : IController.class.getMethods()) {
            METHODS.put(method.getName(), method);
        }
    }

    @Override
    public SocketResponse intercept(Chain chain) throws Throwable {
        Parcel in = Parcel.obtain();
        Parcel out = Parcel.obtain();
        try {
            byte[] payload = chain.getRequest().payload;
            in.unmarshall(payload, 0, payload.length);
            in.setDataPosition(0);
            String name = in.readString();
            Method method = METHODS.get(name);
            if (method == null) {
                throw new UnsupportedOperationException("no such method: " + name);
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                if (types[i].isInterface()) {
                    int handle = in.readInt();
                    args[i] = handle == 0 ? null : callback(types[i], handle, chain.getConnection());
                } else {
                    args[i] = in.readValue(LOADER);
                }
            }
            Object result;
            try {
                result = method.invoke(ControllerService.getDefault(), args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            out.writeNoException();
            out.writeValue(result);
            return SocketResponse.of(out.marshall());
        } finally {
            in.recycle();
            out.recycle();
        }
    }

    /**
     * A host-side stand-in for one of the phone's callback objects.
     */
    private static Object callback(Class<?> type, int handle, SocketConnection connection) {
        return Proxy.newProxyInstance(LOADER, new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return type.getSimpleName() + "#" + handle;
                    }
                }
                Parcel parcel = Parcel.obtain();
                parcel.writeInt(handle);
                parcel.writeString(method.getName());
                if (args != null) {
                    for (Object arg : args) {
                        parcel.writeValue(arg);
                    }
                }
                byte[] bytes = parcel.marshall();
                parcel.recycle();
                connection.sendMessage(new Message(1, 0, ParcelUtils.marshall(SocketRequest.of(bytes))));
                return null;
            }
        });
    }
}
