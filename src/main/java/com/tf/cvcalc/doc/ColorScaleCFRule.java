/*
 * Holds a colour-scale rule's thresholds and colours in two separate lists, each grown by its own
 * add method and read back by index in the order added.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour-scale rule: two or three thresholds and their colours; cells take the colour of
 * their value's place between them.
 */
public class ColorScaleCFRule extends CFRule {

    public boolean clamp;

    public boolean background;

    public boolean gradient;

    private final List<ColorScaleCFValue> values = new ArrayList<>();
    private final List<ColorScaleColor> colors = new ArrayList<>();

    public ColorScaleCFRule(int regionIndex) {
        super(regionIndex);
    }

    @Override
    public byte getType() {
        return TYPE_COLOR_SCALE;
    }

    public void addValue(ColorScaleCFValue value) {
        values.add(value);
    }

    /**
     * An index outside 0 to getValueCount() minus 1 makes the list throw
     * IndexOutOfBoundsException; getColor works the same way against getColorCount().
     */
    public ColorScaleCFValue getValue(int index) {
        return values.get(index);
    }

    public int getValueCount() {
        return values.size();
    }

    public void addColor(ColorScaleColor color) {
        colors.add(color);
    }

    public ColorScaleColor getColor(int index) {
        return colors.get(index);
    }

    public int getColorCount() {
        return colors.size();
    }
}
