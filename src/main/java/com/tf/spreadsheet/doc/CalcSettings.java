package com.tf.spreadsheet.doc;

/**
 * A book's calculation settings: the date system.
 */
public class CalcSettings {

    private boolean date1904;

    /** Whether serial dates count from 1904-01-01 (true) rather than 1900-01-01. */
    public boolean isDate1904() {
        return date1904;
    }

    public void setDate1904(boolean date1904) {
        this.date1904 = date1904;
    }
}
