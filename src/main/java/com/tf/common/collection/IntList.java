package com.tf.common.collection;

/**
 * A growable list of ints. The callers read <code>size</code> and <code>values</code> directly.
 */
public class IntList {

    /** The number of values in use. */
    public int size;

    /** The values; only the first <code>size</code> are in use. */
    public int[] values;

    public IntList(int capacity) {
        values = new int[capacity];
    }

    public void add(int value) {
        // Room is made first so that size++ always indexes inside the array.
        ensureCapacity(size + 1);
        values[size++] = value;
    }

    /** Makes room for at least <code>capacity</code> values. */
    public void ensureCapacity(int capacity) {
        if (values.length < capacity) {
            // Growth is at least double plus one, so a capacity-0 list can grow; 10 becomes 21.
            // Only the first size values are copied.
            int[] newValues = new int[Math.max(capacity, values.length * 2 + 1)];
            System.arraycopy(values, 0, newValues, 0, size);
            values = newValues;
        }
    }
}
