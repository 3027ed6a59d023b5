package com.belromex.stock.chart.adjust;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Simple "BoundedCache" which stores up to maxSize values.
 * <p>
 * When a new value is inserted into a full cache, older entries are evicted.
 *
 * @param <K> the key type.
 * @param <V> the value type.
 */
public class BoundedCache<K, V> {
    /**
     * Evicted keys are taken from keyOrder, oldest inserted first.
     */
    private int maxSize;
    private ConcurrentMap<K, V> map;
    /**
     * keyOrder is a plain ArrayDeque, so the map is concurrent but the ordering is not. Calls that
     * mix put and clear across threads are not coordinated.
     */
    private ArrayDeque<K> keyOrder;

    /**
     * Create an cache with a maximum size.
     * 
     * @param maxSize maximum number of items to maintain in cache.
     */
    public BoundedCache(int maxSize) {
        this.maxSize = maxSize;
        this.map = new ConcurrentHashMap<>();
        this.keyOrder = new ArrayDeque<>();
    }

    public void clear() {
        map.clear();
        keyOrder.clear();
    }

    /**
     * Gets the value for a key.
     * 
     * @param k the key.
     * @return the corresponding value.
     */
    public V get(K k) {
        return map.get(k);
    }

    /**
     * Puts a value into the cache, until max size is reached.
     * <p>
     * Once full, evicts the oldest values.
     *
     * @param k the key.
     * @param v the value.
     * @return the existing value if the key was already present, otherwise v.
     */
    public V put(K k, V v) {
        // Eviction runs before the insert and also when k is already present. A repeated put can
        // therefore drop other entries. Each key polled is removed, including duplicates or keys
        // that have already gone.
        while (map.size() >= maxSize) {
            K key = keyOrder.pollFirst();
            if (key != null)
                map.remove(key);
        }

        // The key is appended only when it was absent, so a repeated put does not list it again.
        // An existing value is kept and returned. v is stored only when k was absent.
        V oldVal = map.putIfAbsent(k, v);
        if (oldVal == null)
            keyOrder.offerLast(k);
        return oldVal != null ? oldVal : v;
    }
}
