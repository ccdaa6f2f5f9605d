package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * The sheet under the name the import filters use; everything is held by
 * {@link SpreadsheetDocument}.
 */
public class CVSheet extends SpreadsheetDocument {

    public CVSheet(Book book, int index) {
        // Book and index go to SpreadsheetDocument unchanged.
        super(book, index);
    }
}
