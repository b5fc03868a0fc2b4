/*
 * Synchronized holder of a latest value that pushes each change to registered ValueObserver
 * wrappers. It also feeds a ProxyLiveData mirror, which is created on first use. setValue
 * increments a version and broadcasts to every observer. A newly added observer immediately
 * receives the current value. Each wrapper remembers the last version it saw, so no observer gets
 * the same version twice. The NOT_SET sentinel tells "never set or cleared" apart from a stored
 * null. The active flag tracks whether anyone is observing and triggers onActive or onInactive on
 * each change.
 */
package com.ralmemex.xmaster;

import androidx.lifecycle.LiveData;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 可观察的数据
 * <p>用于分发权限和activity结果等响应
 */

public class ObservableData<T> {


    private volatile ProxyLiveData<T> liveData;
    /**
     * A sentinel object rather than null, so null remains a legal value.
     */
    private static final Object NOT_SET = new Object();


    private Object value = NOT_SET;
    private final Map<ValueObserver<T>, ObserverWrapper> observers = new LinkedHashMap<>();
    /**
     * Starts at -1, so the first setValue dispatches version 0, which differs from a new wrapper's
     * lastVersion of -1.
     */
    private  int version = -1;

    public  synchronized T getValue() {
        Object value = this.value;
        if (value == NOT_SET) {
            return null;
        } else {
            return (T) value;
        }
    }

    public synchronized void setValue(T value) {
        // Pre-increment: after two setValue calls the version is 1. An observer added then is
        // caught up with version 1, and the next setValue sends version 2.
        this.dispatchValue(null, value, ++version);

    }

    protected void dispatchValue(ValueObserver<T> observer, Object newValue, int ver) {
        this.deliverValue(observer, newValue, ver);
    }

    protected void updateObserver(ValueObserver<T> observer, boolean remove) {
        changeObserver(observer, remove);
    }

    protected final synchronized void changeObserver(ValueObserver<T> observer, boolean remove) {
        if (remove) {
            this.observers.remove(observer);
            // onInactive runs only when the last active observer goes away.
            if (active) {
                if (!hasActiveObservers()) {
                    active = false;
                    onInactive();
                }
            }
        } else {
            ObserverWrapper previous = this.observers.get(observer);
            if (previous == null) {
                ObserverWrapper wrapper = new ObserverWrapper(observer);
                this.observers.put(observer, wrapper);
                if (!active) {
                    if (hasActiveObservers()) {
                        active = true;
                        onActive();
                    }
                }
                // The catch-up delivery goes only to the new observer. deliverValue skips it while
                // the value is NOT_SET.
                dispatchValue(observer, value, version);
            }

        }
    }


    protected final synchronized void deliverValue(ValueObserver<T> observer, Object newValue, int ver) {
        if (observer == null) {
            // A null observer means broadcast: the value is stored first, then sent to every
            // wrapper.
            this.value = newValue;
            dispatchAll(ver);

        } else {
            if (newValue != NOT_SET) {

                ObserverWrapper wrapper = this.observers.get(observer);
                if (wrapper != null) {
                    wrapper.dispatch(observer, (T) newValue, ver);
                }

            }
        }
    }

    /**
     * 转换成LiveData对象，首次使用时才创建
     */
    public final LiveData<T> getLiveData() {
        // Creating the proxy registers its dispatcher through addObserver, so the LiveData
        // receives the current value right away.
        if (liveData == null) {
            //直到第一次使用的时候
            liveData = new ProxyLiveData<>(this, NOT_SET);
        }
        return liveData;
    }

    private void dispatchAll(int ver) {
        Object newValue = this.value;
        // Nothing is broadcast while the holder is unset or cleared.
        if (newValue == NOT_SET) {
            return;
        }
        for (ValueObserver<T> key : this.observers.keySet()) {
            ObserverWrapper wrapper = this.observers.get(key);
            if (wrapper != null) {
                wrapper.dispatch(key, (T) newValue, ver);
            }
        }
    }

    /**
     * Resets the value but not the version, and does not notify ValueObservers. The LiveData
     * mirror receives the skip sentinel instead.
     */
    public synchronized void clear() {
        this.value = NOT_SET;
        if (liveData != null) {
            liveData.clearValue();
        }

    }

    public final synchronized void addObserver(ValueObserver<T> observer) {
        updateObserver(observer, false);
    }

    private boolean active;

    public synchronized boolean hasActiveObservers() {
        // The proxy's own dispatcher is one entry in observers, so it is discounted. For example,
        // with a proxy that has no active observers plus one other ValueObserver, the size is 2,
        // which is more than 1, so the result is true.
        int extras = 0;
        if (this.liveData != null) {
            if (this.liveData.hasActiveObservers()) {
                return true;
            }
            extras = 1;
        }
        return this.observers.size() > extras;
    }

    protected void onInactive() {

    }

    protected void onActive() {

    }

    public class ObserverWrapper {
        private final ValueObserver<T> observer;
        private volatile boolean disabled;//是否已停用

        private int lastVersion = -1;
        public ObserverWrapper(ValueObserver<T> observer) {

            this.observer = observer;
        }

        public void dispatch(ValueObserver<T> observer, T value, int ver) {
            // Delivery happens only when the version differs from the one last seen and the
            // wrapper has not been disabled.
            if (this.lastVersion != ver && !disabled) {
                this.lastVersion = ver;
                observer.onChanged(value);
            }
        }

    }


}
