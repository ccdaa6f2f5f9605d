package com.tf.cvchart.doc.rec;

/**
 * Data kinds and counts of a series (BIFF Series record).
 */
public class CategoryFormat {

    /** Data kind: dates. */
    public static final short TYPE_DATE = 0;
    /** Data kind: numbers. */
    public static final short TYPE_NUMERIC = 1;
    /** Data kind: sequence. */
    public static final short TYPE_SEQUENCE = 2;
    /** Data kind: text. */
    public static final short TYPE_TEXT = 3;

    /** Number of categories. */
    public short pointCount;
    /**
     * Counts are shorts, so at most 32767.
     */
    public short valueCount;
    public short bubbleCount;
    /**
     * All three data kinds start as numbers.
     */
    public short categoryType = TYPE_NUMERIC;
    public short valueType = TYPE_NUMERIC;
    public short bubbleType = TYPE_NUMERIC;
}
