package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.IntRange;

import java.util.TreeMap;

/**
 * One row of a sheet: its cells by column and its attributes (height, hidden, outline level,
 * row format).
 */
public class Row {

    private final int index;
    /**
     * Keyed and sorted by column, and package-visible so the sheet puts cells here directly.
     */
    final TreeMap<Integer, Cell> cells = new TreeMap<>();
    private int firstCol;
    /**
     * -1 marks a row that spans no columns yet; span() tests it.
     */
    private int lastCol = -1;
    /** The height in twips, or -1 for the sheet's default height. */
    private short height = -1;
    private boolean hidden;
    private boolean collapsed;
    private boolean formatted;
    private boolean unsynced;
    private byte outlineLevel;
    private short xfIndex;

    public Row(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /** The first column the row spans (0 for an empty row, whose last column is -1). */
    public int getFirstCol() {
        return firstCol;
    }

    /** The last column the row spans, or -1 for an empty row. */
    public int getLastCol() {
        return lastCol;
    }

    /** Widens the columns the row spans to take in {@code first} to {@code last}. */
    void span(int first, int last) {
        // The first span replaces the empty 0 to -1 outright, or else the 0 in firstCol would win
        // every min. An empty row, then span(3, 5), gives 3 to 5; a later span(1, 2) gives 1 to 5.
        if (lastCol < 0) {
            firstCol = first;
            lastCol = last;
        } else {
            firstCol = Math.min(firstCol, first);
            lastCol = Math.max(lastCol, last);
        }
    }

    /** The columns the row spans, from {@link #getFirstCol()} to {@link #getLastCol()}. */
    public IntRange getColumnRange() {
        // An empty row gives the range 0 to -1.
        return new IntRange(firstCol, lastCol);
    }

    /**
     * Null where the row holds no cell at that column.
     */
    public Cell getCell(int col) {
        return cells.get(col);
    }

    public int getCellCount() {
        return cells.size();
    }

    /** The height in twips, or -1 when the row takes the sheet's default height. */
    public short getHeight() {
        return height;
    }

    /** Sets the height in twips (a twentieth of a point). */
    public void setHeight(short height) {
        // A negative height, as -1, brings the sheet's default height back.
        this.height = height;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /** Whether the row has a format of its own ({@link #getXfIndex()}). */
    public boolean isFormatted() {
        return formatted;
    }

    public void setFormatted(boolean formatted) {
        this.formatted = formatted;
    }

    /** Whether the height was set by hand rather than fitted to the row's fonts. */
    public boolean isUnsynced() {
        return unsynced;
    }

    public void setUnsynced(boolean unsynced) {
        this.unsynced = unsynced;
    }

    public byte getOutlineLevel() {
        return outlineLevel;
    }

    public void setOutlineLevel(byte outlineLevel) {
        this.outlineLevel = outlineLevel;
    }

    /** The row's cell-format index, for its empty cells when {@link #isFormatted()}. */
    public short getXfIndex() {
        return xfIndex;
    }

    /** The row's own cell-format index, or 0 when it has none ({@link #isFormatted()}). */
    public short getStyleIndex() {
        // An index set on a row that is not formatted is kept, but it is not given here.
        return formatted ? xfIndex : 0;
    }

    public void setXfIndex(short xfIndex) {
        this.xfIndex = xfIndex;
    }

    /** Whether a cell of the row has a thick (or double) top border (BIFF ROW fExAsc). */
    private boolean thickTop;

    /** Whether a cell of the row has a thick (or double) bottom border (BIFF ROW fExDes). */
    private boolean thickBottom;

    public void setThickTop(boolean thickTop) {
        this.thickTop = thickTop;
    }

    public void setThickBottom(boolean thickBottom) {
        this.thickBottom = thickBottom;
    }
}
