package com.tf.spreadsheet.doc.util;

/**
 * A colour as a file gives it: its type (0 automatic, 1 palette index, 2 RGB, 3 theme colour),
 * its value (the index, 0xAARRGGBB or the theme slot) and a tint (-1 darker to 1 lighter).
 */
public class ColorInfo {

    public static final byte TYPE_AUTO = 0;
    public static final byte TYPE_INDEXED = 1;
    public static final byte TYPE_RGB = 2;
    public static final byte TYPE_THEME = 3;

    public byte type;

    public int value;

    public double tint;

    /**
     * The fields are not checked against the type; tint is taken as given.
     */
    public ColorInfo(byte type, int value, double tint) {
        this.type = type;
        this.value = value;
        this.tint = tint;
    }

    @Override
    public String toString() {
        // toHexString writes the int unsigned, so an RGB of 0xFF0000FF prints "ff0000ff", not a
        // negative number.
        return "ColorInfo(" + type + ", " + Integer.toHexString(value) + ", " + tint + ")";
    }
}
