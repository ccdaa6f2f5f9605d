package com.tf.cvchart.doc.rec;

/**
 * One legend entry override (BIFF LegendException).
 */
public class LegendEntryRec {

    /** Flag: the entry is deleted. */
    public static final short FLAG_DELETED = 0x01;
    /** Flag: the entry has its own text formatting. */
    public static final short FLAG_LABEL = 0x02;

    /** Entry index, -1 for all entries. */
    public int index;
    /**
     * A combination of the FLAG_ bits; for example 0x03 is a deleted entry with its own
     * formatting.
     */
    public short flags;

    public LegendEntryRec(int index) {
        this.index = index;
    }
}
