package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.NsHandler;
import com.tf.cvcalc.doc.AnchorBounds;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import org.xml.sax.Attributes;

/**
 * Reads the spreadsheet part of a VML shape, {@code x:ClientData}: the cell of a comment
 * ({@code x:Row}, {@code x:Column}), whether it shows ({@code x:Visible}), the text alignment and
 * the box in cells ({@code x:Anchor}). Each {@code x:ClientData} start clears the values of the
 * previous shape.
 */
public class ClientDataHandler implements NsHandler {

    /** The raw {@code x:TextHAlign} value (Left, Center, Right, Justify, Distributed), or null. */
    public String textHAlign;

    /** The raw {@code x:TextVAlign} value (Top, Center, Bottom, Justify, Distributed), or null. */
    public String textVAlign;

    private final SpreadsheetDocument sheet;
    private final StringBuilder text = new StringBuilder();
    private int row;
    private int col;
    private boolean visible;
    private int[] anchor;

    public ClientDataHandler(SpreadsheetDocument sheet) {
        this.sheet = sheet;
        reset();
    }

    private void reset() {
        // -1 means no x:Row or x:Column has been read for this shape.
        row = -1;
        col = -1;
        visible = false;
        anchor = null;
    }

    @Override
    public void start(String uri, String localName, Attributes attrs) {
        if (localName.equals("ClientData")) {
            reset();
        } else if (localName.equals("Visible")) {
            // An empty x:Visible means true; "False" is allowed too.
            visible = true;
        }
        // Text is cleared at every start, so an end sees only the text since the latest start tag.
        text.setLength(0);
    }

    @Override
    public void charactersForNsHandler(char[] chars, int start, int length) {
        text.append(chars, start, length);
    }

    @Override
    public void end(String uri, String localName) {
        String value = text.toString().trim();
        // Cleared again so whitespace between elements does not reach the next value.
        text.setLength(0);
        if (localName.equals("Row")) {
            row = parseInt(value, -1);
        } else if (localName.equals("Column")) {
            col = parseInt(value, -1);
        } else if (localName.equals("Visible")) {
            // Only "false" or "f", in any case, hide the comment; an empty value or any other
            // text, such as "True", shows it.
            visible = value.length() == 0 || !(value.equalsIgnoreCase("false") || value.equalsIgnoreCase("f"));
        } else if (localName.equals("TextHAlign")) {
            textHAlign = value;
        } else if (localName.equals("TextVAlign")) {
            textVAlign = value;
        } else if (localName.equals("Anchor")) {
            anchor = parseAnchor(value);
        }
    }

    /** The comment's row from {@code x:Row}, or -1. */
    public int getRow() {
        return row;
    }

    /** The comment's column from {@code x:Column}, or -1. */
    public int getCol() {
        return col;
    }

    /** Whether {@code x:Visible} was given (the comment shows all the time). */
    public boolean isVisible() {
        return visible;
    }

    /**
     * The box from {@code x:Anchor} (left column, left offset in pixels, top row, top offset,
     * right column, right offset, bottom row, bottom offset), or null when the shape had none.
     * Pixel offsets become the anchor's fractions of the cell: 1/1024 of the column width and
     * 1/256 of the row height.
     */
    public AnchorBounds getShapeBouds() {
        if (anchor == null) {
            return null;
        }
        int col1 = anchor[0];
        int row1 = anchor[2];
        int col2 = anchor[4];
        int row2 = anchor[6];
        // CellAnchor takes row before column, unlike the column-first order of x:Anchor. For "1,
        // 15, 0, 10, 3, 15, 4, 10" the first cell is row 0, column 1.
        CellAnchor cellAnchor = new CellAnchor(row1, fraction(anchor[3], row1, true), col1,
                fraction(anchor[1], col1, false), row2, fraction(anchor[7], row2, true), col2,
                fraction(anchor[5], col2, false));
        return new AnchorBounds(cellAnchor);
    }

    /** A pixel offset inside a row or column as the anchor's fraction of it, kept inside the cell. */
    private int fraction(int pixels, int index, boolean isRow) {
        int size = isRow ? sheet.getRowHeight(index, 1.0F) : sheet.getColumns().getWidth(index, 1.0F);
        int scale = isRow ? 256 : 1024;
        // A zero or negative size gives offset 0 instead of a division by zero.
        if (size <= 0) {
            return 0;
        }
        // Integer division truncates, and the result is kept between 0 and the scale. For example,
        // 30 px in a column 120 wide gives 30 * 1024 / 120 = 256, and 10 px in a row 20 high gives
        // 128.
        return Math.min(scale, Math.max(0, pixels * scale / size));
    }

    private static int[] parseAnchor(String value) {
        String[] parts = value.split(",");
        // Anything but exactly eight values drops the whole anchor.
        if (parts.length != 8) {
            return null;
        }
        int[] result = new int[8];
        for (int i = 0; i < 8; i++) {
            // Parts are trimmed because the values are usually written as "1, 15, ...". A negative
            // or non-numeric part drops the anchor.
            result[i] = parseInt(parts[i].trim(), -1);
            if (result[i] < 0) {
                return null;
            }
        }
        return result;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
