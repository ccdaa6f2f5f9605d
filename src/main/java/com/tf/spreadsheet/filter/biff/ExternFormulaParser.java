package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.Book;

/**
 * The formula parser of formulas that refer to other books (external names and cached external cells).
 */
public class ExternFormulaParser extends FormulaParser {

    public ExternFormulaParser(Book book, boolean biff7) {
        // Takes the book and BIFF version as FormulaParser does.
        super(book, biff7);
    }
}
