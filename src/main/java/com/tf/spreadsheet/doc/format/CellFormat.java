package com.tf.spreadsheet.doc.format;

import java.util.Objects;

/**
 * A cell format (an XF record): how a cell shows its value. Colours are indices of the book's
 * palette; border styles are the BIFF line styles (0 none, 1 thin, 2 medium, ...).
 */
public class CellFormat implements Cloneable {

    /** The index of the number format in the book's format strings (0 = General). */
    public short numberFormatId;

    /** The index of the font in the book's font table. */
    public short fontIndex;

    /** The fill pattern (0 none, 1 solid, 2 and up the BIFF patterns). */
    public byte pattern;

    /** The pattern's colour (the colour of a solid fill). */
    public byte foregroundColor = 64;

    /** The colour behind the pattern. */
    public byte backgroundColor = 65;

    public byte leftBorderStyle;
    public byte rightBorderStyle;
    public byte topBorderStyle;
    public byte bottomBorderStyle;
    public byte diagonalBorderStyle;
    public byte leftBorderColor = 64;
    public byte rightBorderColor = 64;
    public byte topBorderColor = 64;
    public byte bottomBorderColor = 64;
    public byte diagonalBorderColor = 64;

    /** 1 down (top-left to bottom-right), 2 up, 3 both. */
    public byte diagonalBorderFlags;

    /** 0 general, 1 left, 2 centre, 3 right, 4 fill, 5 justify, 6 centre across, 7 distributed. */
    public byte horizontalAlignment;

    /** 0 top, 1 centre, 2 bottom, 3 justify, 4 distributed. */
    public byte verticalAlignment = 2;

    public boolean wrapText;

    public boolean shrinkToFit;

    public byte indent;

    /** 0 to 90 up, 91 to 180 down (90 + degrees), 255 vertical text. */
    public short rotation;

    public boolean locked = true;

    /** The formula is hidden when the sheet is protected. */
    public boolean hidden;

    private boolean merged;

    /** A copy to change. */
    public CellFormat copy() {
        return clone();
    }

    /** Whether the cell lies in a merged range. */
    public boolean isMerged() {
        return merged;
    }

    public void setMerged(boolean merged) {
        this.merged = merged;
    }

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
        if (!(o instanceof CellFormat)) {
            return false;
        }
        CellFormat f = (CellFormat) o;
        return numberFormatId == f.numberFormatId && fontIndex == f.fontIndex && pattern == f.pattern
                && foregroundColor == f.foregroundColor && backgroundColor == f.backgroundColor
                && leftBorderStyle == f.leftBorderStyle && rightBorderStyle == f.rightBorderStyle
                && topBorderStyle == f.topBorderStyle && bottomBorderStyle == f.bottomBorderStyle
                && diagonalBorderStyle == f.diagonalBorderStyle && leftBorderColor == f.leftBorderColor
                && rightBorderColor == f.rightBorderColor && topBorderColor == f.topBorderColor
                && bottomBorderColor == f.bottomBorderColor && diagonalBorderColor == f.diagonalBorderColor
                && diagonalBorderFlags == f.diagonalBorderFlags && horizontalAlignment == f.horizontalAlignment
                && verticalAlignment == f.verticalAlignment && wrapText == f.wrapText && shrinkToFit == f.shrinkToFit && indent == f.indent
                && rotation == f.rotation && locked == f.locked && hidden == f.hidden && merged == f.merged;
    }

    @Override
    public int hashCode() {
        return Objects.hash(numberFormatId, fontIndex, pattern, foregroundColor, backgroundColor, leftBorderStyle,
                rightBorderStyle, topBorderStyle, bottomBorderStyle, horizontalAlignment, verticalAlignment, merged);
    }
}
