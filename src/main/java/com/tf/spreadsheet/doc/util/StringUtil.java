package com.tf.spreadsheet.doc.util;

/**
 * The base of the spreadsheet's static text helpers.
 */
public class StringUtil {

    protected StringUtil() {
    }
}
