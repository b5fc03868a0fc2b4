package com.ralmemex.xmaster;

import java.util.LinkedList;

/**
 * A FIFO of values where only the head is published; removing the head publishes the next one.
 */
public class ObservableQueue<T> extends ObservableData<T> {
    private final LinkedList<T> queue = new LinkedList<>();

    @Override
    public synchronized void setValue(T value) {
        queue.add(value);
        if (queue.size() == 1) {
            super.setValue(value);
        }
    }

    public synchronized void remove(T value) {
        boolean head = !queue.isEmpty() && queue.getFirst() == value;
        queue.remove(value);
        if (head) {
            if (queue.isEmpty()) {
                clear();
            } else {
                super.setValue(queue.getFirst());
            }
        }
    }

    @Override
    public synchronized void clear() {
        queue.clear();
        super.clear();
    }
}
