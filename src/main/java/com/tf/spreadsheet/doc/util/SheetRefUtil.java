package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * Makes the sheet references that regions and selections carry ({@code sheetRef}): the sheet itself.
 */
public final class SheetRefUtil {

    private SheetRefUtil() {
    }

    /** The reference to the sheet at an index of a book. */
    public static SpreadsheetDocument create(Book book, int sheetIndex) {
        // A sheet reference is the sheet object itself, so two references to one sheet are the
        // same object.
        return book.getSheet(sheetIndex);
    }

    /** The reference to a sheet. */
    public static SpreadsheetDocument createForSheet(SpreadsheetDocument sheet) {
        return sheet;
    }
}
