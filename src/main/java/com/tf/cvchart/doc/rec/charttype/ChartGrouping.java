package com.tf.cvchart.doc.rec.charttype;

/**
 * Stacking of a line, area or bar chart: standard, stacked or 100 % stacked.
 */
public class ChartGrouping extends ChartTypeInfo {

    /**
     * This class does not enforce the rule that percent implies stacked; callers keep the two
     * consistent.
     */
    public boolean stacked;
    public boolean percent;

    public boolean isStacked() {
        return stacked;
    }

    /** True for 100 % stacking (always together with stacked). */
    public boolean isPercent() {
        return percent;
    }
}
