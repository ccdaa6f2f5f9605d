package com.tf.cvcalc.doc;

/**
 * A threshold of a colour scale: its value, its place among the scale's thresholds, and its
 * position along the scale (0 to 1).
 */
public class ColorScaleCFValue {

    public CFValueObject value;

    public int index;

    /**
     * 0.0 until set.
     */
    public double position;

    public ColorScaleCFValue(CFValueObject value, int index) {
        this.value = value;
        this.index = index;
    }
}
