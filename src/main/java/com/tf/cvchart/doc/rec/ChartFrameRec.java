package com.tf.cvchart.doc.rec;

/**
 * Frame style of a chart element (BIFF Frame).
 */
public class ChartFrameRec {

    /** Plain frame. */
    public static final short TYPE_PLAIN = 0;
    /** Frame with shadow. */
    public static final short TYPE_SHADOW = 4;

    /**
     * TYPE_PLAIN or TYPE_SHADOW; it defaults to 0, which is a plain frame.
     */
    public short frameType;
    public boolean autoSize = true;
    public boolean autoPosition = true;
}
