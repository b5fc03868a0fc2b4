package org.pelvivel.sdk.mvvm;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide LiveData by key: every caller of {@link #with} for a key gets the same LiveData, so the
 * last value posted is what a new observer sees.
 */
public class AppMvvmBus {

    private static final AppMvvmBus instance = new AppMvvmBus();

    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static AppMvvmBus getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> MutableLiveData<T> with(String key, Class<T> type) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        return (MutableLiveData<T>) (MutableLiveData<?>) liveData;
    }
}
