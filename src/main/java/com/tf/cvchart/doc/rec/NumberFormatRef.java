package com.tf.cvchart.doc.rec;

/**
 * Number format of an axis or label: an index into the book's number formats.
 */
public class NumberFormatRef {

    public short index;
    /** True when the format follows the source cells. */
    public boolean sourceLinked;

    /**
     * Leaves index 0 and not linked to the source.
     */
    public NumberFormatRef() {
    }

    public NumberFormatRef(short index, boolean sourceLinked) {
        this.index = index;
        this.sourceLinked = sourceLinked;
    }
}
