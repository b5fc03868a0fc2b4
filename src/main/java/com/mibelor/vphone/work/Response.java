/*
 * An immutable result that callers can only build through the two factories. success sets code 0
 * with data and no message or throwable; error sets a code, message and throwable with null data.
 */
package com.mibelor.vphone.work;

/**
 * The result of a {@link ProcessTask}: code 0 with the data, or an error code with its message.
 */
public class Response<V> {
    private final int code;
    private final String message;
    private final V data;
    private final Throwable throwable;

    private Response(int code, String message, V data, Throwable throwable) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.throwable = throwable;
    }

    public static <V> Response<V> success(V data) {
        // The data may itself be null, so a null getData does not mean failure; check getCode
        // instead.
        return new Response<>(0, null, data, null);
    }

    public static <V> Response<V> error(int code, String message, Throwable throwable) {
        return new Response<>(code, message, null, throwable);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public V getData() {
        return data;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
