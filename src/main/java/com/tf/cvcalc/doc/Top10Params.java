package com.tf.cvcalc.doc;

/**
 * The settings of a top/bottom rule: the highest or lowest values, a count or a percentage.
 */
public class Top10Params extends CondFmtTemplate {

    public boolean top;

    public boolean percent;

    /**
     * A number of cells, or a percentage when percent is set.
     */
    public int rank;

    public Top10Params(boolean top, boolean percent, int rank) {
        this.top = top;
        this.percent = percent;
        this.rank = rank;
    }
}
