package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * An icon-set rule: an icon in each cell chosen by the thresholds its value reaches. The set
 * (0 3Arrows, 1 3ArrowsGray, 2 3Flags, 3 3TrafficLights1, 4 3TrafficLights2, 5 3Signs,
 * 6 3Symbols, 7 3Symbols2, 8 4Arrows, 9 4ArrowsGray, 10 4RedToBlack, 11 4Rating,
 * 12 4TrafficLights, 13 5Arrows, 14 5ArrowsGray, 15 5Rating, 16 5Quarters, 17 3Stars,
 * 18 3Triangles, 19 5Boxes).
 */
public class IconSetCFRule extends CFRule {

    /**
     * Defaults to 3, which is 3TrafficLights1 in the list above.
     */
    public int iconSetType = 3;

    /** The icons in reverse order. */
    public boolean reversed;

    /** Only the icon shows, not the value. */
    public boolean iconOnly;

    /** Whether the rule was read from a file. */
    public boolean imported;

    /**
     * The thresholds are kept in the order they were added. getValue throws for an index outside 0
     * to getValueCount() - 1.
     */
    private final List<IconSetCFValue> values = new ArrayList<>();

    public IconSetCFRule(int regionIndex) {
        super(regionIndex);
    }

    @Override
    public byte getType() {
        return TYPE_ICON_SET;
    }

    public void addValue(IconSetCFValue value) {
        values.add(value);
    }

    public IconSetCFValue getValue(int index) {
        return values.get(index);
    }

    public int getValueCount() {
        return values.size();
    }
}
