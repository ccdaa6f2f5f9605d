package com.tf.cvcalc.doc;

/**
 * The settings of an above/below-average rule: the number of standard deviations (0 compares
 * with the average itself).
 */
public class AboveAverageParams extends CondFmtTemplate {

    /**
     * Since this is an int, only whole standard deviations can be expressed.
     */
    public int stdDev;

    public AboveAverageParams(int stdDev) {
        this.stdDev = stdDev;
    }
}
