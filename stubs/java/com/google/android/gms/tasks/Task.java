package com.google.android.gms.tasks;

/** STAND-IN for Play services' Task: a finished result or failure, as the sign-in result is read. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /** The result, or throws the failure when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) {
            throw type.cast(exception);
        }
        if (exception != null) {
            throw new IllegalStateException(exception);
        }
        return result;
    }
}
