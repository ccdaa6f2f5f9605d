package com.tf.cvcalc.doc;

/**
 * One part of a page header or footer: a text, or a field such as {@link #PAGE_NUMBER}, in the
 * font {@link #fontIndex} of the book's font table.
 */
public class HeaderFooterInfo {

    /**
     * These are Integers so that value can hold a field beside a String; test a field with equals.
     */
    public static final Integer PAGE_NUMBER = 0;
    public static final Integer PAGE_COUNT = 1;
    public static final Integer DATE = 2;
    public static final Integer TIME = 3;
    public static final Integer FILE_NAME = 4;
    public static final Integer SHEET_NAME = 5;

    /** A String, or one of the field constants. */
    public Object value;

    public int fontIndex;
}
