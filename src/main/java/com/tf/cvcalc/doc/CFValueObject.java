package com.tf.cvcalc.doc;

/**
 * A threshold of a colour scale, data bar or icon set (a cfvo): its type (1 number, 2 lowest
 * value, 3 highest value, 4 percent, 5 percentile, 7 formula, 8 automatic minimum, 9 automatic
 * maximum), its number, and its formula tokens (or null).
 */
public class CFValueObject {

    /**
     * One of the type codes listed above; 6 is not among them.
     */
    public int type;

    public double value;

    /**
     * Null when the threshold has no formula.
     */
    public byte[] formula;

    public CFValueObject(int type, double value, byte[] formula) {
        this.type = type;
        this.value = value;
        this.formula = formula;
    }
}
