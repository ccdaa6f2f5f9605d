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
    /**
     * 64 is BIFF's system foreground colour, outside the palette's 8 to 63. The foreground and
     * background defaults above use 64 and 65 the same way.
     */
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

    /**
     * Private behind setMerged, but still part of equals, hashCode and copyTo.
     */
    private boolean merged;

    /** A format with the defaults: General, font 0, no fill or borders, bottom-aligned, locked. */
    public CellFormat() {
    }

    /**
     * A format with every attribute given. The style flag and the parent style index are those of
     * an XF record; this model does not keep them.
     */
    public CellFormat(short fontIndex, short numberFormatId, int foregroundColor, int backgroundColor, boolean styleXf,
            byte pattern, short rotation, boolean wrapText, boolean shrinkToFit, byte horizontalAlignment,
            byte verticalAlignment, byte indent, byte leftBorderStyle, byte rightBorderStyle, byte topBorderStyle,
            byte bottomBorderStyle, byte diagonalBorderStyle, byte leftBorderColor, byte rightBorderColor,
            byte topBorderColor, byte bottomBorderColor, byte diagonalBorderColor, byte diagonalBorderFlags,
            boolean locked, boolean hidden, boolean merged, int parentIndex) {
        // The parameters put fontIndex before numberFormatId, the reverse of the field order.
        this.fontIndex = fontIndex;
        this.numberFormatId = numberFormatId;
        // Only the low 8 bits are kept: 64 stays 64, while 300 becomes 44.
        this.foregroundColor = (byte) foregroundColor;
        this.backgroundColor = (byte) backgroundColor;
        this.pattern = pattern;
        this.rotation = rotation;
        this.wrapText = wrapText;
        this.shrinkToFit = shrinkToFit;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.indent = indent;
        this.leftBorderStyle = leftBorderStyle;
        this.rightBorderStyle = rightBorderStyle;
        this.topBorderStyle = topBorderStyle;
        this.bottomBorderStyle = bottomBorderStyle;
        this.diagonalBorderStyle = diagonalBorderStyle;
        this.leftBorderColor = leftBorderColor;
        this.rightBorderColor = rightBorderColor;
        this.topBorderColor = topBorderColor;
        this.bottomBorderColor = bottomBorderColor;
        this.diagonalBorderColor = diagonalBorderColor;
        this.diagonalBorderFlags = diagonalBorderFlags;
        this.locked = locked;
        this.hidden = hidden;
        this.merged = merged;
    }

    /** Sets every attribute of another format to this one's. */
    public void copyTo(CellFormat target) {
        // Copies every field that equals compares, merged included, so target.equals(this) holds
        // afterwards.
        target.numberFormatId = numberFormatId;
        target.fontIndex = fontIndex;
        target.pattern = pattern;
        target.foregroundColor = foregroundColor;
        target.backgroundColor = backgroundColor;
        target.leftBorderStyle = leftBorderStyle;
        target.rightBorderStyle = rightBorderStyle;
        target.topBorderStyle = topBorderStyle;
        target.bottomBorderStyle = bottomBorderStyle;
        target.diagonalBorderStyle = diagonalBorderStyle;
        target.leftBorderColor = leftBorderColor;
        target.rightBorderColor = rightBorderColor;
        target.topBorderColor = topBorderColor;
        target.bottomBorderColor = bottomBorderColor;
        target.diagonalBorderColor = diagonalBorderColor;
        target.diagonalBorderFlags = diagonalBorderFlags;
        target.horizontalAlignment = horizontalAlignment;
        target.verticalAlignment = verticalAlignment;
        target.wrapText = wrapText;
        target.shrinkToFit = shrinkToFit;
        target.indent = indent;
        target.rotation = rotation;
        target.locked = locked;
        target.hidden = hidden;
        target.merged = merged;
    }

    /** A copy to change. */
    public CellFormat copy() {
        // All fields are primitive, so the clone shares nothing with this format. Change a copy
        // rather than a format a CellFormatTable holds, since cells share that format through its
        // index.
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
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellFormat)) {
            return false;
        }
        CellFormat f = (CellFormat) o;
        // Every attribute counts, merged included, so CellFormatTable.add reuses an index only for
        // an identical format.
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
        // Hashes a subset of the fields that equals compares, so equal formats still hash alike.
        // Formats that differ only in the other fields collide but compare unequal.
        return Objects.hash(numberFormatId, fontIndex, pattern, foregroundColor, backgroundColor, leftBorderStyle,
                rightBorderStyle, topBorderStyle, bottomBorderStyle, horizontalAlignment, verticalAlignment, merged);
    }
}
