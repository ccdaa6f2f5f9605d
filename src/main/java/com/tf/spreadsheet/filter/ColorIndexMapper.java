package com.tf.spreadsheet.filter;

/**
 * Maps an indexed colour of a file (the "indexed" attribute of an .xlsx colour, a BIFF colour
 * index) to an index of the book's palette: 0 to 7 are the same colours as 8 to 15, 8 to 63 are
 * the palette, 64 is the system foreground (window text) and 65 the system background; other
 * values give the system foreground.
 */
public final class ColorIndexMapper {

    /**
     * @param ooxml true for the indices of an .xlsx file; both kinds of file map alike
     */
    public ColorIndexMapper(boolean ooxml) {
    }

    public static byte toColorIndex(int indexed) {
        // Indexes 0 to 7 map to 8 to 15: 0 gives 8 and 7 gives 15.
        if (indexed >= 0 && indexed < 8) {
            return (byte) (indexed + 8);
        }
        if (indexed >= 8 && indexed <= 65) {
            return (byte) indexed;
        }
        // Negative numbers and numbers above 65 fall back to the system foreground.
        return 64;
    }
}
