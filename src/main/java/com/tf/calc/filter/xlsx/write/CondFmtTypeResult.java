package com.tf.calc.filter.xlsx.write;

/**
 * What the worksheet writer gathers about the rules of one conditional-format region.
 */
class CondFmtTypeResult {

    boolean toughRecalc;
    int count;
    int id;
    int regionIndex;
    /** The rules written to the plain conditionalFormatting element. */
    int cfCount;
}
