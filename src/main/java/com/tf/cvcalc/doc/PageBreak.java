package com.tf.cvcalc.doc;

/**
 * A manual page break before a row or column ({@link #id}), running from {@link #min} to
 * {@link #max} across the other direction.
 */
public class PageBreak {

    /**
     * PageBreaks orders and matches breaks by this id alone.
     */
    public final int id;

    public final int min;

    public final int max;

    public PageBreak(int id, int min, int max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }
}
