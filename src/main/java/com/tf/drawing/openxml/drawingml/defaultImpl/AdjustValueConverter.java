package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.Map;

/**
 * DrawingML adjust values (adj, adj1, adj2, ... in 1/100000 of the shape's shorter side) to the
 * binary drawing's adjust values (in 1/21600).
 */
public final class AdjustValueConverter {

    private AdjustValueConverter() {
    }

    /** The converted values in adj order, or null when there are none. */
    public static Integer[] convert(Map<String, Integer> adjust, int shapeType, int width, int height) {
        if (adjust.isEmpty()) {
            return null;
        }
        // Size is one past the highest slot. Names that are not adj slots add nothing, so "adj"
        // alone gives one slot.
        int size = 1;
        for (String key : adjust.keySet()) {
            size = Math.max(size, slot(key) + 1);
        }
        Integer[] result = new Integer[size];
        for (Map.Entry<String, Integer> e : adjust.entrySet()) {
            int index = slot(e.getKey());
            if (index >= 0) {
                // The long product keeps large values from overflowing, e.g. 50000 gives 10800 and
                // 16667 gives 3600. Slots with no entry stay null.
                result[index] = (int) Math.round(e.getValue() * 21600L / 100000.0);
            }
        }
        return result;
    }

    /** The place of an avLst entry: 0 for adj and adj1, 1 for adj2 and so on; -1 for other names. */
    private static int slot(String key) {
        // "adj" and "adj1" share slot 0. "adj0" or "adjX" give a negative slot and are skipped.
        return key.equals("adj") ? 0 : key.startsWith("adj") ? parse(key.substring(3)) - 1 : -1;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
