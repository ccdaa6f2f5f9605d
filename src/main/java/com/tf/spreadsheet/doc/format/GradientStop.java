package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.util.ColorInfo;

/** A colour stop of a gradient fill, at a position from 0 to 1. */
public class GradientStop {

    public double position;
    public ColorInfo color;

    public GradientStop(double position, ColorInfo color) {
        // Position 0 is the gradient's start and 1 its end.
        this.position = position;
        this.color = color;
    }
}
