package com.tf.spreadsheet.doc.format;

/**
 * The theme colours of a book as indexes of its palette, by theme slot (0 to 11) or by scheme
 * name (dk1, lt1, dk2, lt2, accent1 to accent6, hlink, folHlink).
 */
public interface ThemeSource {

    /** The palette index of the colour in a theme slot. */
    byte get(int theme);

    /** The palette index of the colour of a scheme name, or -1 for an unknown name. */
    byte get(String name);
}
