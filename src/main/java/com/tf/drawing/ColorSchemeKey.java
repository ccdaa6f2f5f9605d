package com.tf.drawing;

import java.awt.Color;

/**
 * The theme colour slots. {@link #getIndex()} is the value a scheme {@link MSOColor} keeps; the
 * order is the DrawingML ST_SchemeColorVal order without phClr.
 */
public enum ColorSchemeKey {

    /**
     * The index of each constant must equal its declaration position, because fromIndex looks the
     * slot up in values() by index; a constant added out of order makes fromIndex return the wrong
     * slot.
     */
    BG1(0, "bg1"),
    TX1(1, "tx1"),
    BG2(2, "bg2"),
    TX2(3, "tx2"),
    ACCENT1(4, "accent1"),
    ACCENT2(5, "accent2"),
    ACCENT3(6, "accent3"),
    ACCENT4(7, "accent4"),
    ACCENT5(8, "accent5"),
    ACCENT6(9, "accent6"),
    HLINK(10, "hlink"),
    FOL_HLINK(11, "folHlink"),
    DARK1(12, "dk1"),
    LIGHT1(13, "lt1"),
    DARK2(14, "dk2"),
    LIGHT2(15, "lt2");

    /** Colours of the Office 2007 default theme by index (bg/tx slots through {@link #map()}). */
    private static final int[] DEFAULT_RGB = {
        -1, -1, -1, -1,
        0x4F81BD, 0xC0504D, 0x9BBB59, 0x8064A2, 0x4BACC6, 0xF79646,
        0x0000FF, 0x800080,
        0x000000, 0xFFFFFF, 0x1F497D, 0xEEECE1
    };

    private final int index;

    private final String name;

    ColorSchemeKey(int index, String name) {
        this.index = index;
        this.name = name;
    }

    /**
     * @return the scheme index kept in a scheme MSOColor
     */
    public int getIndex() {
        return index;
    }

    /**
     * @return the DrawingML name, e.g. "accent1", "dk1", "folHlink"
     */
    public String getName() {
        return name;
    }

    /**
     * @return the slot this one stands for without a colour map: bg1 is lt1, tx1 dk1, bg2 lt2, tx2
     *         dk2; every other slot is itself
     */
    public ColorSchemeKey map() {
        switch (this) {
        case BG1:
            return LIGHT1;
        case TX1:
            return DARK1;
        case BG2:
            return LIGHT2;
        case TX2:
            return DARK2;
        default:
            return this;
        }
    }

    /**
     * @return the colour of this slot in the Office 2007 default theme
     */
    public Color getDefaultColor() {
        // The bg and tx rows of DEFAULT_RGB hold -1 and are reached only through map(). For
        // example, TX1 maps to DARK1, index 12, which gives 0x000000.
        return new Color(DEFAULT_RGB[map().index]);
    }

    /**
     * @return the slot with the DrawingML name, or null
     */
    public static ColorSchemeKey forName(String name) {
        if (name != null) {
            for (ColorSchemeKey k : values()) {
                // The match is exact and case-sensitive, so "Accent1" gives null.
                if (k.name.equals(name)) {
                    return k;
                }
            }
        }
        return null;
    }

    /**
     * @return the slot with the scheme index, or null when out of range
     */
    public static ColorSchemeKey fromIndex(int index) {
        ColorSchemeKey[] all = values();
        // A negative index, or one of 16 or more, gives null rather than throwing.
        return (index >= 0 && index < all.length) ? all[index] : null;
    }
}
