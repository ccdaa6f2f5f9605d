package com.tf.spreadsheet.filter;

/** The colours of the default palette, in palette order: the book's colour indexes 8 to 63. */
public final class DefaultPalette {

    public static final int[] colorIndexes = new int[56];

    static {
        for (int i = 0; i < colorIndexes.length; i++) {
            colorIndexes[i] = i + 8;
        }
    }

    private DefaultPalette() {
    }
}
