package com.tf.spreadsheet.doc;

/**
 * The style cell references are written in.
 */
public enum ReferenceStyle {

    /** A1 style: column letters and row numbers ("B3"). */
    DEFAULT
}
