package com.tf.common.util.algo;

import java.util.Map;
import java.util.TreeMap;

/**
 * A map from int keys to values, read in key order by position (keyAt) as well as by key.
 */
public class SparseArray {

    private final TreeMap<Integer, Object> map = new TreeMap<>();
    private int[] keys;

    public void put(int key, Object value) {
        if (map.put(key, value) == null) {
            // The key cache is dropped only when a key is added. Replacing a value keeps the key
            // set, so the cache stays valid.
            keys = null;
        }
    }

    /** The value of the key, or null. */
    public Object get(int key) {
        return map.get(key);
    }

    public int size() {
        return map.size();
    }

    /** The index-th smallest key. */
    public int keyAt(int index) {
        // The sorted key array is rebuilt lazily on the first keyAt after a change.
        if (keys == null) {
            keys = new int[map.size()];
            int i = 0;
            for (Map.Entry<Integer, Object> e : map.entrySet()) {
                keys[i++] = e.getKey();
            }
        }
        // An index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
        return keys[index];
    }

    public void clear() {
        map.clear();
        keys = null;
    }
}
