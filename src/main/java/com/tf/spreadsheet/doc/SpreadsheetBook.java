package com.tf.spreadsheet.doc;

/**
 * The spreadsheet book under the name its filters use; everything is held by {@link Book}.
 */
public class SpreadsheetBook extends Book {
}
