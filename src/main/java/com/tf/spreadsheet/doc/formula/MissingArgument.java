package com.tf.spreadsheet.doc.formula;

/**
 * An argument that the formula leaves out, as in the second argument of OCT2BIN("7",).
 */
public class MissingArgument {
}
