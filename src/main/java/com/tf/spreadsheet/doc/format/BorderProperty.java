package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.ColorInfo;

/** A side of a differential format's border: its style (the cell formats' border codes) and colour. */
public class BorderProperty extends FormatProperty {

    public final byte style;
    public final ColorInfo color;

    public BorderProperty(int type, byte style, ColorInfo color) {
        super(type);
        // Uses the same codes as CellFormat's border styles: 0 none, 1 thin, 2 medium.
        this.style = style;
        this.color = color;
    }
}
