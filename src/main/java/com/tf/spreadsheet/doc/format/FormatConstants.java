package com.tf.spreadsheet.doc.format;

/**
 * The constants of the cell formats, for the classes that implement this interface to use by their
 * simple names.
 */
public interface FormatConstants {
}
