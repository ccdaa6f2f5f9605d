package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;

/**
 * The table's own properties (a:tblPr): which special rows and columns its style formats, its style id
 * and background.
 */
public class TableProperties extends TableElement {

    /**
     * All these flags start false.
     */
    public boolean firstRow;

    public boolean firstCol;

    public boolean lastRow;

    public boolean lastCol;

    public boolean bandRow;

    public boolean bandCol;

    public boolean rtl;

    /** The table style's GUID (a:tableStyleId), or null. */
    public String styleId;

    /**
     * Null until a background fill is set.
     */
    public TableFillContext fillContext;
}
