package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Imported data that passed the sheet's last row or column; its message names the range written.
 */
public class ExternalImportOverRangeException extends RuntimeException {

    /**
     * Only the range's string form is kept, inside the message.
     */
    public ExternalImportOverRangeException(CellRange range) {
        super("the import passes the sheet's limits: " + range);
    }
}
