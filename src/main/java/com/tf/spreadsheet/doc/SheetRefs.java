package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.SheetRefUtil;

/**
 * The references to a book's sheets, by sheet index, that regions and selections carry
 * ({@code sheetRef}); see {@link SheetRefUtil}.
 */
public class SheetRefs {

    private final Book book;

    public SheetRefs(Book book) {
        this.book = book;
    }

    /** The reference to the sheet at an index. */
    public SpreadsheetDocument getRef(int sheetIndex) {
        // SheetRefUtil makes the reference on every call; nothing is kept here.
        return SheetRefUtil.create(book, sheetIndex);
    }
}
