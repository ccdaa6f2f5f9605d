package com.tf.cvcalc.filter;

/**
 * The marks of comma- and tab-separated text that its readers share.
 */
public class CVSVMark {

    /** The double quotation mark that encloses a field, as a string. */
    protected static final String DOUBLE_QUOTATION_MARK_S = "\"";

    /** The double quotation mark that encloses a field, as a char. */
    protected static final char DOUBLE_QUOTATION_MARK_C = '"';
}
