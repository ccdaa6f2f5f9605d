package com.tf.cvchart.doc.rec;

/**
 * Which series and point a data point format belongs to (BIFF DataFormat).
 */
public class DataFormatRec implements Cloneable {

    /** Point index, -1 for the whole series. */
    public short pointIndex = -1;
    /** Series index (c:idx). */
    public short seriesIndex;
    /** Series order (c:order). */
    public short seriesOrder;

    /**
     * Every field is primitive, so the shallow copy from Object.clone is already independent of
     * the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
