package com.tf.cvcalc.doc;

/**
 * A top/bottom rule (type 4) that keeps its settings on itself rather than in
 * {@link Top10Params}: the highest or lowest values, a count or a percentage.
 */
public class Top10CFRule extends DxfCFRule {

    public boolean top;

    public boolean percent;

    public int rank;

    public Top10CFRule(int regionIndex) {
        super(regionIndex);
    }

    @Override
    public byte getType() {
        // The top/bottom rule type, given as a plain literal rather than a named constant.
        return 4;
    }
}
