package com.tf.calc.filter.xlsx.write;

import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * A part that writes one sheet of the book.
 */
public abstract class SheetExporter extends PartExporter {

    protected final SpreadsheetDocument sheet;
    protected final WorkbookExporter parent;
    /** The sheet's index in the book. */
    protected final int id;

    protected SheetExporter(String name, SpreadsheetDocument sheet, WorkbookExporter parent, int id) {
        super(name);
        this.sheet = sheet;
        this.parent = parent;
        this.id = id;
    }
}
