package com.tf.spreadsheet.doc.format;

/**
 * A cell format (an XF record): how a cell shows its value.
 */
public class CellFormat implements Cloneable {

    /** The index of the number format in the book's format strings (0 = General). */
    public short numberFormatId;

    @Override
    public CellFormat clone() {
        try {
            return (CellFormat) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CellFormat && ((CellFormat) o).numberFormatId == numberFormatId;
    }

    @Override
    public int hashCode() {
        return numberFormatId;
    }
}
