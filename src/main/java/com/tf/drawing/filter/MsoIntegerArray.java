package com.tf.drawing.filter;

import org.apache.poi.util.LittleEndian;

/**
 * The elements of an array property (IMsoArray) of a property table: an element count, an
 * allocated count and an element size, then the elements, read as little-endian integers.
 */
public class MsoIntegerArray {

    private final Integer[] elements;

    public MsoIntegerArray(byte[] data) {
        // A body shorter than the 6-byte array header has no elements.
        int count = data.length >= 6 ? LittleEndian.getUShort(data, 0) : 0;
        int size = data.length >= 6 ? LittleEndian.getUShort(data, 4) : 0;
        // 0xFFF0 stands for elements of two 16-bit halves
        if (size == 0xFFF0) {
            size = 4;
        }
        // Element sizes outside 1..4 give an empty array.
        if (size <= 0 || size > 4) {
            count = 0;
        }
        // Only whole elements present are read: 20 bytes of size 4 give (20 - 6) / 4 = 3.
        count = Math.max(0, Math.min(count, (data.length - 6) / Math.max(1, size)));
        elements = new Integer[count];
        for (int i = 0; i < count; i++) {
            int value = 0;
            // Bytes are put together from the last to the first, so the value is little-endian; a
            // 2-byte element is unsigned, a 4-byte one a full int.
            for (int b = size - 1; b >= 0; b--) {
                value = (value << 8) | (data[6 + i * size + b] & 0xFF);
            }
            elements[i] = Integer.valueOf(value);
        }
    }

    public int size() {
        return elements.length;
    }

    public Object get(int index) {
        return elements[index];
    }
}
