package com.tf.spreadsheet.doc;

/**
 * The attributes of a run of columns: width in pixels, cell format, hidden, outline level.
 */
public class ColumnInfo {

    /**
     * The span is fixed once built. Columns makes a run over a different span with copy, not by
     * changing this one.
     */
    private final int firstCol;
    private final int lastCol;
    /**
     * The width is in pixels as a short, so any width above 32767 pixels cannot be held.
     */
    private short width;
    private short xfIndex;
    private boolean hidden;
    private boolean customWidth;
    private boolean bestFit;
    private boolean collapsed;
    private byte outlineLevel;

    /**
     * @param firstCol the first column (0-based)
     * @param lastCol the last column, included
     * @param width the width in pixels
     * @param xfIndex the cell-format index of the columns' empty cells
     */
    public ColumnInfo(int firstCol, int lastCol, short width, short xfIndex) {
        this.firstCol = firstCol;
        this.lastCol = lastCol;
        this.width = width;
        this.xfIndex = xfIndex;
    }

    public int getFirstCol() {
        return firstCol;
    }

    public int getLastCol() {
        return lastCol;
    }

    /** The width in pixels. */
    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public short getXfIndex() {
        return xfIndex;
    }

    public void setXfIndex(short xfIndex) {
        this.xfIndex = xfIndex;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the width was set by hand. */
    public boolean isCustomWidth() {
        return customWidth;
    }

    public void setCustomWidth(boolean customWidth) {
        this.customWidth = customWidth;
    }

    /** Marks the width as set by hand or not; a hand-set width is best-fit only where {@code bestFit}. */
    public void setUserDefined(boolean userDefined, boolean bestFit) {
        this.customWidth = userDefined;
        this.bestFit = bestFit;
    }

    public boolean isBestFit() {
        return bestFit;
    }

    public void setBestFit(boolean bestFit) {
        this.bestFit = bestFit;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public byte getOutlineLevel() {
        return outlineLevel;
    }

    public void setOutlineLevel(byte outlineLevel) {
        this.outlineLevel = outlineLevel;
    }

    /** Whether the column's cells show phonetic guides. */
    private boolean phonetic;

    public void setPhonetic(boolean phonetic) {
        this.phonetic = phonetic;
    }

    /**
     * Returns a new run over first..last with every attribute of this one. Columns uses it to
     * split a run that is partly overwritten, or to cut out a single column.
     */
    ColumnInfo copy(int first, int last) {
        ColumnInfo c = new ColumnInfo(first, last, width, xfIndex);
        c.hidden = hidden;
        c.customWidth = customWidth;
        c.bestFit = bestFit;
        c.collapsed = collapsed;
        c.outlineLevel = outlineLevel;
        // phonetic has no getter, so copy is the only place it is carried on. A field left out
        // here is lost whenever a run is split.
        c.phonetic = phonetic;
        return c;
    }
}
