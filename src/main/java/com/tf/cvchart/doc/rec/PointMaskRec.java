package com.tf.cvchart.doc.rec;

/**
 * Bit mask of the points that go to the second plot of an of-pie chart.
 */
public class PointMaskRec {

    /**
     * Stored as passed; the mask length is derived from it once, here.
     */
    public short pointCount;
    /** One bit per point; room for pointCount / 8 + 1 bytes. */
    public byte[] mask;

    public PointMaskRec(short pointCount) {
        this.pointCount = pointCount;
        // 7 points need 1 byte, while 8 points get 2, because it always adds one byte. A count
        // below -8 makes the size negative and throws NegativeArraySizeException.
        this.mask = new byte[pointCount / 8 + 1];
    }
}
