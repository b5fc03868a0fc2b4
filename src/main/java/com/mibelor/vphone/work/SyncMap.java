/*
 * Map wrapper offering only get and put, each done while holding the inner HashMap's lock so calls
 * from several threads do not interleave.
 */
package com.mibelor.vphone.work;

import java.util.HashMap;
import java.util.Map;

public class SyncMap<K, V> {

    private final Map<K, V> map = new HashMap<>();

    public V get(K key) {
        synchronized (map) {
            return map.get(key);
        }
    }

    public V put(K key, V value) {
        synchronized (map) {
            return map.put(key, value);
        }
    }
}
