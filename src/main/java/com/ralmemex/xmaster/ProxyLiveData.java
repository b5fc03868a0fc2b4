/*
 * LiveData view of an ObservableData. Its dispatcher is registered as a ValueObserver on the
 * source, and it copies each value into the LiveData, on the main thread or by posting. Every
 * observer added through observe or observeForever is wrapped in a FilteredObserver, which drops
 * the skip sentinel that clearValue pushes.
 */
package com.ralmemex.xmaster;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.mibelor.vphone.work.TaskExecutors;

/**
 * 代理ObservableData的LiveData
 *
 * @param <T>
 */
public class ProxyLiveData<T> extends MutableLiveData<T> {

    /**
     * 消息分发
     */
    private final ValueObserver dispatcher = new ValueObserver<T>() {

        @Override
        public void onChanged(T value) {
            // LiveData only allows setValue on the main thread. postValue schedules the update
            // instead, and LiveData keeps only the latest posted value.
            if (TaskExecutors.isMainThread()) {
                ProxyLiveData.this.setValue(value);
            } else {
                ProxyLiveData.this.postValue(value);
            }

        }
    };

    private final ObservableData<T> source;
    private final Object skipValue;

    public ProxyLiveData(ObservableData<T> source, Object skipValue) {
        this.source = source;
        // Registering immediately hands over the source's current value, if one is set.
        source.addObserver(dispatcher);
        this.skipValue = skipValue;
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        super.observeForever(new FilteredObserver<>(observer));
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, new FilteredObserver<>(observer));
    }

    /**
     * 分发跳过值，清除当前值
     */
    public void clearValue() {
        // The sentinel replaces the held value. Filtered observers ignore it, so a new subscriber
        // no longer receives the old value.
        this.dispatcher.onChanged(skipValue);
    }


    class FilteredObserver<T> implements Observer<T> {
        Observer<T> delegate;

        public FilteredObserver(Observer<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onChanged(T t) {
            // A reference comparison against the sentinel, so equal-looking values are still
            // delivered.
            if (t == skipValue) {
                //忽略不想要的
                return;
            }
            delegate.onChanged(t);
        }
    }
}
