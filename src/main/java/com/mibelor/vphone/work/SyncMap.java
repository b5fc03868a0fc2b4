package com.mibelor.vphone.work;

import java.util.HashMap;
import java.util.Map;

/**
 * HashMap with every access locked on the map itself.
 */
public class SyncMap<K, V> {

    private final Map<K, V> map = new HashMap<>();

    public V get(K k) {
        synchronized (map) {
            return map.get(k);
        }
    }

    public V put(K k, V r) {
        synchronized (map) {
            return map.put(k, r);
        }
    }
}
