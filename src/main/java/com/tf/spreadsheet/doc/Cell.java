package com.tf.spreadsheet.doc;

/**
 * One cell of a sheet: a number, a shared-string index or a formula, and its cell-format index.
 */
public class Cell {

    static final byte BLANK = 0;
    static final byte NUMBER = 1;
    static final byte STRING = 2;
    static final byte FORMULA = 3;

    byte type = BLANK;
    double number;
    int sharedStringIndex;
    byte[] formula;
    Object cachedValue;
    byte valueType;
    private short styleIndex;

    /** The index of the cell's format in the book's cell-format table. */
    public short getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(short styleIndex) {
        this.styleIndex = styleIndex;
    }

    public boolean isFormula() {
        return type == FORMULA;
    }

    /** The value: a Double, the shared string, a formula's last value, or null for a blank cell. */
    public Object getValue(Book book) {
        switch (type) {
            case NUMBER:
                return number;
            case STRING:
                return book.sharedStrings.get(sharedStringIndex);
            case FORMULA:
                return cachedValue;
            default:
                return null;
        }
    }
}
