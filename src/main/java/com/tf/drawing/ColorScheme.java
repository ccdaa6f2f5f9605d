package com.tf.drawing;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

/**
 * The colours of a theme by slot. The bg1/tx1/bg2/tx2 slots read the light and dark colours
 * they stand for unless they were set themselves.
 */
public class ColorScheme {

    private final Map<ColorSchemeKey, Color> colors = new EnumMap<ColorSchemeKey, Color>(ColorSchemeKey.class);

    /**
     * @return the colour of the slot, or null if neither it nor the slot it stands for is set
     */
    public Color getColor(ColorSchemeKey key) {
        if (key == null) {
            return null;
        }
        Color c = colors.get(key);
        // An unset slot falls back to the slot it stands for; for example, an unset bg1 reads lt1.
        return (c != null) ? c : colors.get(key.map());
    }

    /**
     * @return the colour of the slot with the scheme index, or null
     */
    public Color getColor(int schemeIndex) {
        return getColor(ColorSchemeKey.fromIndex(schemeIndex));
    }

    public void setColor(ColorSchemeKey key, Color color) {
        // A null colour clears the slot, so getColor falls back again to the slot it stands for.
        if (color == null) {
            colors.remove(key);
        } else {
            colors.put(key, color);
        }
    }
}
