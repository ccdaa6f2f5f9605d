package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Values keyed by int ids, in the order they were put.
 */
public class IntegerIdentityMap {

    /**
     * LinkedHashMap keeps put order; putting an id again replaces its value but keeps its first
     * place.
     */
    private final Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();

    public void put(int id, Object value) {
        values.put(Integer.valueOf(id), value);
    }

    public Object get(Integer id) {
        return values.get(id);
    }

    /** The ids, in the order they were put. */
    public List keyList() {
        // A new list each call, so changing it leaves the map as it was.
        return new ArrayList<Integer>(values.keySet());
    }
}
