package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FontFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The column attributes of a sheet: runs of {@link ColumnInfo} in column order, and the default
 * width of the other columns, from the default font's digit width.
 */
public class Columns {

    /** Pixels Excel adds to a width given in characters: two on each side and one for the grid line. */
    private static final int PADDING = 5;

    /**
     * Runs never overlap and stay sorted by first column; addColumnInfo keeps this, and find,
     * getFirstIndex and getLastIndex rely on it.
     */
    private final List<ColumnInfo> infos = new ArrayList<>();
    private int charWidth = 7;
    private short defaultColumnWidth = 8;

    /** Adds a run of columns; the columns it covers lose their earlier attributes. */
    public void addColumnInfo(ColumnInfo info) {
        // The loop walks backwards so that removing or inserting at i only shifts entries already
        // visited. For example, run 2-9 hit by a new 4-6 is removed, and 7-9 then 2-3 are inserted
        // in its place.
        for (int i = infos.size() - 1; i >= 0; i--) {
            ColumnInfo c = infos.get(i);
            if (c.getLastCol() < info.getFirstCol() || c.getFirstCol() > info.getLastCol()) {
                continue;
            }
            infos.remove(i);
            // The right remainder goes in first, so the left one, inserted at the same index, ends
            // up before it.
            if (c.getLastCol() > info.getLastCol()) {
                infos.add(i, c.copy(info.getLastCol() + 1, c.getLastCol()));
            }
            if (c.getFirstCol() < info.getFirstCol()) {
                infos.add(i, c.copy(c.getFirstCol(), info.getFirstCol() - 1));
            }
        }
        int at = 0;
        // The new run goes before the first run starting at or after it, which keeps the list
        // sorted.
        while (at < infos.size() && infos.get(at).getFirstCol() < info.getFirstCol()) {
            at++;
        }
        infos.add(at, info);
    }

    /**
     * The attributes of one column, to read or change: a run covering more columns is split so
     * the result covers this column alone, and a column without attributes gets the default ones.
     */
    public ColumnInfo getColumnInfo(int col) {
        ColumnInfo c = find(col);
        if (c == null) {
            // Storing the new run means a later call for this column returns this same object, so
            // changes made through it last.
            c = new ColumnInfo(col, col, getDefaultWidth(), (short) 0);
            addColumnInfo(c);
        } else if (c.getFirstCol() != col || c.getLastCol() != col) {
            c = c.copy(col, col);
            addColumnInfo(c);
        }
        return c;
    }

    /** The number of column runs. */
    public int getCount() {
        return infos.size();
    }

    /** The run holding a column, or null for a column without attributes. */
    public ColumnInfo getColumn(int col) {
        return find(col);
    }

    /** The first column with attributes, or -1 for none. */
    public int getFirstIndex() {
        // With no runs, last minus first plus one is -2 - (-1) + 1 = 0 columns.
        return infos.isEmpty() ? -1 : infos.get(0).getFirstCol();
    }

    /** The last column with attributes, or -2 for none. */
    public int getLastIndex() {
        return infos.isEmpty() ? -2 : infos.get(infos.size() - 1).getLastCol();
    }

    /** The width of a digit of the default font, in pixels. */
    public int getCharWidth() {
        return charWidth;
    }

    /** The width of a column made zero-wide. */
    public short getZeroWidth() {
        return 0;
    }

    /** Takes the digit width from the book's default font: half its height in pixels. */
    public void setDefaultFont(FontFormat font) {
        if (font != null && font.getSize() > 0) {
            // Points become pixels at 96 per inch, then are halved. An 11-point font gives
            // round(14.67 / 2) = 7. A missing or zero-size font keeps the old width.
            charWidth = Math.max(1, (int) Math.round(font.getSize() * 96.0 / 72.0 / 2));
        }
    }

    /** The default width of a column in characters. */
    public short getDefaultColumnWidth() {
        return defaultColumnWidth;
    }

    public void setDefaultColumnWidth(short characters) {
        defaultColumnWidth = characters;
    }

    /** The default width in pixels: the characters and the padding, rounded up to 8 pixels. */
    public short getDefaultWidth() {
        // Eight characters of 7 pixels give 8*7+5 = 61, which rounds up to 64.
        int px = defaultColumnWidth * charWidth + PADDING;
        return (short) ((px + 7) / 8 * 8);
    }

    /** The width of a column in pixels at a zoom (1 = 100 %); 0 for a hidden column. */
    public int getWidth(int col, float zoom) {
        ColumnInfo c = find(col);
        // Hidden wins over any stored width, and a column without a run takes the default width.
        int px = c == null ? getDefaultWidth() : c.isHidden() ? 0 : c.getWidth();
        return Math.round(px * zoom);
    }

    /** The run holding a column, or null. */
    ColumnInfo find(int col) {
        for (ColumnInfo c : infos) {
            if (c.getFirstCol() <= col && col <= c.getLastCol()) {
                return c;
            }
        }
        return null;
    }

    /** The STANDARDWIDTH of a BIFF sheet, in characters (0 when the file gives none). */
    private double standardWidth;

    public double getStandardWidth() {
        return standardWidth;
    }

    public void setStandardWidth(double standardWidth) {
        this.standardWidth = standardWidth;
    }
}
