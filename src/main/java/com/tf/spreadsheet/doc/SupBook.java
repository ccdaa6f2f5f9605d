package com.tf.spreadsheet.doc;

/**
 * A book that formulas refer to (a BIFF SUPBOOK): an external workbook with its sheet names, or
 * the book itself ({@link #internalReference}).
 */
public class SupBook {

    /** Whether this entry stands for the book itself rather than an external file. */
    public boolean internalReference;

    private final String name;
    private final String[] sheetNames;

    /**
     * @param name the external book's path or URL (null for the book itself)
     * @param sheetNames its sheet names
     */
    public SupBook(String name, String[] sheetNames) {
        this.name = name;
        // Copied, so later changes to the caller's array do not reach this book. A null array
        // gives a book with no sheets.
        this.sheetNames = sheetNames == null ? new String[0] : sheetNames.clone();
    }

    public String getName() {
        return name;
    }

    public String[] getSheetNames() {
        // Returns a new copy on each call, so changing it leaves the book's names as they are.
        return sheetNames.clone();
    }

    public String getSheetName(int index) {
        // An index outside the sheet names throws ArrayIndexOutOfBoundsException.
        return sheetNames[index];
    }

    /** The cached cells of the external book's sheets (BIFF XCT/CRN), by sheet index. */
    private final java.util.Map<Integer, SpreadsheetDocument> cachedSheets = new java.util.HashMap<>();

    public void setCachedSheet(int index, SpreadsheetDocument sheet) {
        // A second sheet at the same index replaces the first.
        cachedSheets.put(index, sheet);
    }
}
