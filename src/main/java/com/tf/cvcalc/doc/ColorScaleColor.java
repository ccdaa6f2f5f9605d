package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.ColorInfo;

/**
 * A colour of a colour scale and its position along the scale (0 to 1).
 */
public class ColorScaleColor {

    public ColorInfo color;

    /**
     * 0.0 until set, the start of the scale.
     */
    public double position;

    public ColorScaleColor(ColorInfo color) {
        this.color = color;
    }
}
