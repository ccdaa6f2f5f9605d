package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.ColorInfo;

/**
 * A data-bar rule: a bar in each cell whose length follows the value between a lowest and a
 * highest threshold. Lengths are percentages of the cell width; direction 0 context, 1 left to
 * right, 2 right to left; axis position 0 automatic, 1 middle, 2 none.
 */
public class DataBarCFRule extends CFRule {

    public CFValueObject minValue;
    public CFValueObject maxValue;
    /**
     * Default bar lengths: 10 and 90 percent of the cell width.
     */
    public int minLength = 10;
    public int maxLength = 90;
    public boolean showValue = true;
    public boolean border;
    public boolean gradient = true;
    public int direction;
    public int axisPosition;
    public int colorType;
    public boolean negativeBarColorSameAsPositive;
    /**
     * The negative bar's border matches the positive one by default; its fill does not.
     */
    public boolean negativeBarBorderColorSameAsPositive = true;

    /** The bar's fill colour. */
    public ColorInfo color;
    public ColorInfo axisColor;
    public ColorInfo borderColor;
    public ColorInfo negativeFillColor;
    public ColorInfo negativeBorderColor;

    /** Whether the rule was read from a file. */
    public boolean imported;

    public DataBarCFRule(int regionIndex) {
        super(regionIndex);
    }

    @Override
    public byte getType() {
        return TYPE_DATA_BAR;
    }
}
