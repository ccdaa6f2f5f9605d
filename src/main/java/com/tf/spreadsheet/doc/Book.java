package com.tf.spreadsheet.doc;

/**
 * The spreadsheet book: its sheets and the tables they share. The files name it Book,
 * SpreadsheetBook, Workbook and CVBook; this class holds it, and the others are plain subtypes.
 */
public class Book {
}
