package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.ColorInfo;

/** A differential-format colour: of the font or of the fill's pattern or background. */
public class ColorProperty extends FormatProperty {

    public final ColorInfo color;

    public ColorProperty(int type, ColorInfo color) {
        super(type);
        // The colour is held as passed; the type tells which colour it sets.
        this.color = color;
    }
}
