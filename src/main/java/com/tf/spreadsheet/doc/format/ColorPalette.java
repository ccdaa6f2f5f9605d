package com.tf.spreadsheet.doc.format;

import org.apache.poi.hssf.util.HSSFColor;

import java.awt.Color;

/**
 * The book's colour palette: the colours that formats refer to by index (the default BIFF palette).
 */
public class ColorPalette {

    /** The colour at a palette index, or null for an index the palette does not hold. */
    public Color getColor(int index) {
        HSSFColor color = HSSFColor.getIndexHash().get(index);
        if (color == null) {
            return null;
        }
        short[] rgb = color.getTriplet();
        return new Color(rgb[0], rgb[1], rgb[2]);
    }
}
