package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;

/**
 * What a book's formulas are read and written with.
 */
public class FormulaContext {

    private final FormulaParser parser;

    public FormulaContext(Book book) {
        // One parser per book, so POI's sheet table is built once and then renamed in place.
        this.parser = new FormulaParser(book);
    }

    public FormulaParser getParser() {
        return parser;
    }
}
