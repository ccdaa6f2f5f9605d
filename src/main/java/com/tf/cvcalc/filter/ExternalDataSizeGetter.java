package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.CellRange;

/**
 * Outside data that can tell, before it is imported, how many rows and columns it takes.
 */
public interface ExternalDataSizeGetter {

    /**
     * The rows and columns the data will take once imported.
     */
    CellRange getSize();
}
