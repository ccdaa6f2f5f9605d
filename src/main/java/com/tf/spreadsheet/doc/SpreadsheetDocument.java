package com.tf.spreadsheet.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * One sheet of a {@link Book}: its name and its cells, each with a value and a cell-format index.
 * The files also name it CVSheet, a plain subtype.
 */
public class SpreadsheetDocument {

    private final Book book;
    private final int index;
    private String name;
    private final Map<Long, Cell> cells = new HashMap<>();
    private int firstRow;
    private int lastRow = -1;
    private int lastCol = -1;

    public SpreadsheetDocument(Book book, int index) {
        this.book = book;
        this.index = index;
    }

    public Book getBook() {
        return book;
    }

    /** The sheet's position in its book. */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The last row a cell can take (0-based). */
    public int getMaxRow() {
        return book.getMaxRow();
    }

    /** The last column a cell can take (0-based): 256 columns, as in a BIFF8 workbook. */
    public int getMaxColumn() {
        return 255;
    }

    /** A string cell holding the shared string {@code sstIndex} of the book. */
    public void setStringIndex(int row, int col, int sstIndex, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.STRING;
        cell.sharedStringIndex = sstIndex;
    }

    public void setNumberValue(int row, int col, double value, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.NUMBER;
        cell.number = value;
    }

    /** A formula cell: its BIFF8 tokens, its last value (or null) and that value's type. */
    public void setFormula(int row, int col, byte[] tokens, Object cachedValue, byte valueType, short xf) {
        Cell cell = put(row, col, xf);
        cell.type = Cell.FORMULA;
        cell.formula = tokens;
        cell.cachedValue = cachedValue;
        cell.valueType = valueType;
    }

    /** The cell at a place; an empty place gives a blank cell with the default format, not kept. */
    public Cell getCell(int row, int col) {
        Cell cell = cells.get(key(row, col));
        return cell != null ? cell : new Cell();
    }

    public short getCellFormatIndex(int row, int col) {
        return getCell(row, col).getStyleIndex();
    }

    /** The rows the sheet expects to fill, before loading; {@link #updateCellRange()} sets the real ones. */
    public void setRowRange(int first, int last) {
        firstRow = first;
        lastRow = last;
    }

    /** Sets the used rows and columns from the cells the sheet holds. */
    public void updateCellRange() {
        firstRow = 0;
        lastRow = -1;
        lastCol = -1;
        for (Long key : cells.keySet()) {
            int row = (int) (key >>> 32);
            int col = (int) (long) key;
            firstRow = lastRow < 0 ? row : Math.min(firstRow, row);
            lastRow = Math.max(lastRow, row);
            lastCol = Math.max(lastCol, col);
        }
    }

    public int getFirstRow() {
        return firstRow;
    }

    /** The last used row, or -1 for an empty sheet. */
    public int getLastRow() {
        return lastRow;
    }

    /** The last used column, or -1 for an empty sheet. */
    public int getLastCol() {
        return lastCol;
    }

    private Cell put(int row, int col, short xf) {
        Cell cell = new Cell();
        cell.setStyleIndex(xf);
        cells.put(key(row, col), cell);
        lastRow = Math.max(lastRow, row);
        lastCol = Math.max(lastCol, col);
        return cell;
    }

    private static long key(int row, int col) {
        return ((long) row << 32) | (col & 0xffffffffL);
    }
}
