package com.tf.spreadsheet.doc.format;

/**
 * A colour given by palette index: {@link #colorType} 1 reads {@link #paletteColorIndex},
 * any other type {@link #colorIndex}.
 */
public class ColorFormat {

    public byte colorType;

    public short colorIndex;

    /**
     * Read only when colorType is 1, though both indices are held either way.
     */
    public short paletteColorIndex;
}
