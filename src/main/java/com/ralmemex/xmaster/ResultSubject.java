package com.ralmemex.xmaster;

/**
 * A one-shot result: observers get the value; after completion no further value is taken.
 */
public class ResultSubject<T> extends ObservableData<T> {
    private boolean completed;

    public synchronized void onNext(T value) {
        if (!completed) {
            setValue(value);
        }
    }

    public synchronized void onComplete() {
        completed = true;
    }

    public synchronized boolean isCompleted() {
        return completed;
    }
}
