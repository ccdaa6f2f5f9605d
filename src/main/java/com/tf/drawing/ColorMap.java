package com.tf.drawing;

import java.util.EnumMap;
import java.util.Map;

/**
 * Maps the scheme colours shapes use (bg1, tx1...) to the theme's colours (lt1, dk1...).
 */
public class ColorMap {

    private final Map<ColorSchemeKey, ColorSchemeKey> map = new EnumMap<ColorSchemeKey, ColorSchemeKey>(
            ColorSchemeKey.class);

    public void put(ColorSchemeKey key, ColorSchemeKey target) {
        // A null key or target is ignored, so null cannot remove a mapping.
        if (key != null && target != null) {
            map.put(key, target);
        }
    }

    /**
     * @return the theme colour the key maps to: the mapped one, else the usual default (bg1 lt1, tx1 dk1...)
     */
    public ColorSchemeKey get(ColorSchemeKey key) {
        ColorSchemeKey target = map.get(key);
        // A null key finds nothing in the EnumMap and then fails at key.map() with a
        // NullPointerException.
        return target != null ? target : key.map();
    }
}
