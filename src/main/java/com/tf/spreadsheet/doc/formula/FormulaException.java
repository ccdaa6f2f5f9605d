package com.tf.spreadsheet.doc.formula;

/**
 * A formula text that cannot be turned into formula tokens.
 */
public class FormulaException extends RuntimeException {

    public FormulaException(String message, Throwable cause) {
        // Unchecked. The cause holds the exception POI threw.
        super(message, cause);
    }
}
