package com.tf.cvcalc.doc;

/**
 * A threshold of an icon set: its value, and whether a cell reaches it at equal values
 * (greater or equal) or only above them.
 */
public class IconSetCFValue {

    public CFValueObject value;

    /**
     * When false, a cell must be strictly above the value to reach this threshold.
     */
    public boolean greaterOrEqual;

    public IconSetCFValue(CFValueObject value, boolean greaterOrEqual) {
        this.value = value;
        this.greaterOrEqual = greaterOrEqual;
    }
}
