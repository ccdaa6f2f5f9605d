package com.tf.cvchart.doc.rec;

/**
 * Distance of a pie slice from the centre, in percent of the radius (BIFF PieFormat).
 */
public class ExplosionFormat implements Cloneable {

    /**
     * For example, 25 moves the slice out by a quarter of the radius.
     */
    public short amount;

    /**
     * The only field is primitive, so the shallow copy is complete.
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
