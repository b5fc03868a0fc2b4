package com.ralmemex.xmaster;

/**
 * 值观察者
 * @param <T>
 */
public interface ValueObserver<T> {

    /**
     * Called synchronously by ObservableData while it holds its lock, on the thread that set the
     * value.
     */
    void onChanged(T t);
}
