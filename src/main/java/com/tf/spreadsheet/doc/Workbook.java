package com.tf.spreadsheet.doc;

/**
 * The spreadsheet book under the name the formula functions use; everything is held by {@link Book}.
 */
public class Workbook extends SpreadsheetBook {

    /** True when the book was read from a chart's embedded workbook (false for a stand-in one). */
    public boolean hasEmbeddedWorkbook;
}
