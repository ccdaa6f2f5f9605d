package com.tf.cvchart.doc.rec;

/**
 * Error bars of one direction of a series (BIFF SerAuxErrBar).
 */
public class ErrorBarFormat implements Cloneable {

    /** 1 x plus, 2 x minus, 3 y plus, 4 y minus. */
    public byte direction = 3;
    /** 1 percentage, 2 fixed value, 3 standard deviation, 4 custom, 5 standard error. */
    public byte type = 2;
    /**
     * By default the bars show y plus with a fixed value of 1 and have end caps.
     */
    public double value = 1;
    public boolean endCap = true;

    /**
     * All fields are primitive, so the shallow copy is complete.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
