package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Workbook;

/**
 * The spreadsheet book under the name the import filters use; everything is held by
 * {@link com.tf.spreadsheet.doc.Book}.
 */
public class CVBook extends Workbook {

    /** The sheet shown first (the active tab); in a text file's book, its only sheet. */
    public CVSheet getActiveSheet() {
        // Throws ClassCastException if the active sheet is not a CVSheet.
        return (CVSheet) getSheet(getActiveSheetIndex());
    }
}
