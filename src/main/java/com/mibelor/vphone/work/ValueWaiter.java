/*
 * Waits for a value from a ValueHolder: addObserver delivers any value already set, otherwise the
 * next setValue does, and onChanged then unsubscribes, stores the value and opens the latch.
 */
package com.mibelor.vphone.work;

import android.os.ConditionVariable;

public class ValueWaiter<T> implements Observer<T> {

    private ValueHolder<T> source;
    private volatile T value;
    private volatile ConditionVariable latch = new ConditionVariable();

    public ValueWaiter(ValueHolder<T> source) {
        this.source = source;
        this.value = source.getValue();
        source.addObserver(this);
    }

    public T await() {
        // A non-null value read in the constructor returns at once; otherwise this blocks until
        // onChanged has run.
        if (value != null) {
            return value;
        }
        latch.block();
        return value;
    }

    @Override
    public void onChanged(T t) {
        source.removeObserver(this);
        this.value = t;
        latch.open();
    }
}
