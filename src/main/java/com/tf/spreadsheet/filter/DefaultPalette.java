package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.format.ColorPalette;

/** The colours of the default palette, in palette order: the book's colour indexes 8 to 63. */
public final class DefaultPalette {

    /**
     * The same array as ColorPalette.COLOR_INDICES, so changing one changes the other.
     */
    public static final int[] colorIndexes = ColorPalette.COLOR_INDICES;

    private DefaultPalette() {
    }
}
