package com.zenmebex.bus_ble;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set whose entries expire ttlMillis after they were last added.
 */
public class TimedSet<T> {

    private final int ttlMillis;
    private final LinkedHashMap<T, Long> entries = new LinkedHashMap<>();

    public TimedSet(int ttlMillis) {
        this.ttlMillis = ttlMillis;
    }

    /**
     * Adds the entry, or renews it when it is already there.
     */
    public synchronized void add(T item) {
        entries.remove(item);
        entries.put(item, System.currentTimeMillis());
    }

    /**
     * The entries added within the last ttlMillis, oldest first. Expired entries are dropped.
     */
    public synchronized ArrayList<T> toList() {
        long oldest = System.currentTimeMillis() - ttlMillis;
        Iterator<Map.Entry<T, Long>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() < oldest) {
                iterator.remove();
            }
        }
        return new ArrayList<>(entries.keySet());
    }
}
