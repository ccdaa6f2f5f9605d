package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.Book;

/**
 * Helpers for sheet and file names.
 */
public final class SheetUtil {

    private SheetUtil() {
    }

    /** The name of the sheet at an index of a book. */
    public static String getSheetName(Book book, int sheetIndex) {
        return book.getSheet(sheetIndex).getName();
    }

    /** The name of a file without its folders and extension: "C:\data\sales.csv" gives "sales". */
    public static String getFileName(String path) {
        // Both "/" and "\" count as separators. With neither, lastIndexOf gives -1 and the whole
        // name is kept.
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name like ".profile" whole. "archive.tar.gz" gives "archive.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
