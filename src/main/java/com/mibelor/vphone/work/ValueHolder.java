/*
 * Stores one value and notifies registered observers of each change, with a version counter so an
 * observer is not given the same change twice. setValue bumps the version and notifies every
 * observer in registration order, while addObserver delivers the current value at once if one was
 * ever set. notifyObserver is the hook ExecutorValueHolder overrides to route delivery through an
 * executor.
 */
package com.mibelor.vphone.work;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 存放数据和对数据的订阅
 */
public class ValueHolder<T> {

    /**
     * Sentinel telling a never-set holder from one holding null; getValue reports both as null,
     * but only a set value, even null, is delivered.
     */
    private static final Object NOT_SET = new Object();

    private Object value = NOT_SET;

    private final Map<Observer<T>, ObserverEntry> observers = new LinkedHashMap<>();

    /**
     * Starts at -1, so the first setValue notifies with version 0.
     */
    private int version = -1;

    public class ObserverEntry {

        private Observer<T> observer;
        private int lastVersion = -1;

        public ObserverEntry(Observer<T> observer) {
            this.observer = observer;
        }

        public void deliver(T value, int version) {
            // A repeated version means this entry already saw the change; adding the same observer
            // twice after a set delivers once and skips the second.
            if (lastVersion == version) {
                return;
            }
            lastVersion = version;
            observer.onChanged(value);
        }
    }

    public synchronized T getValue() {
        Object obj = value;
        if (obj == NOT_SET) {
            return null;
        }
        return (T) obj;
    }

    public synchronized void setValue(T in) {
        value = in;
        notifyObservers();
    }

    private void notifyObservers() {
        Object obj = this.value;
        if (obj == NOT_SET) {
            return;
        }
        version++;
        // A copy, since an observer may remove itself when called (as ValueWaiter does).
        for (ObserverEntry entry : new ArrayList<>(observers.values())) {
            notifyObserver(entry, (T) obj, version);
        }
    }

    public synchronized void addObserver(Observer<T> observer) {
        // Observers are keyed by equals and hashCode, so adding an equal observer reuses its
        // entry.
        ObserverEntry entry = observers.get(observer);
        if (entry == null) {
            entry = new ObserverEntry(observer);
            observers.put(observer, entry);
        }

        Object current = value;
        if (current != NOT_SET) {
            notifyObserver(entry, (T) current, version);
        }
    }

    protected void notifyObserver(ObserverEntry observer, T value, int version) {
        observer.deliver(value, version);
    }

    public synchronized void removeObserver(Observer<T> observer) {
        observers.remove(observer);
    }
}
