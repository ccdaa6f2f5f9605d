package com.tf.spreadsheet.filter.biff;

/**
 * Where NAME records go: the formula parser of their tokens and the book's names.
 */
public interface NameReader {

    /**
     * The parser that takes the tokens of NAME records to the book's tokens.
     */
    FormulaParser getFormulaParser();

    void addName(String name, byte[] formula, int sheetIndex, int flags, boolean builtIn);
}
