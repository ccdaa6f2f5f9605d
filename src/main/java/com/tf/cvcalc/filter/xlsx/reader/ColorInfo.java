package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.color.operations.GroupColorOperation;

import java.awt.Color;

/**
 * A chart style colour: the base colour of a series or data point and the colour operations
 * (tint, shade...) the chart style applies to it.
 */
class ColorInfo {

    private final Color color;

    private final GroupColorOperation colorOperation;

    /**
     * Both objects are kept as given, without copying, so they stay shared with the caller.
     */
    ColorInfo(Color color, GroupColorOperation colorOperation) {
        this.color = color;
        this.colorOperation = colorOperation;
    }

    /** The base colour, or null when the style gives none. */
    Color getColor() {
        return color;
    }

    /** The operations to apply to the base colour. */
    GroupColorOperation getColorOperation() {
        return colorOperation;
    }
}
