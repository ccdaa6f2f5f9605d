package com.tf.cvcalc.doc;

import com.tf.drawing.IBounds;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.awt.Rectangle;

/**
 * The bounds of a shape anchored to the cells of a sheet ({@link CellAnchor}), with the
 * conversions between anchors and pixel positions. Pixel positions count from the left or top
 * edge of the sheet's first column or row, at a zoom (1 = 100 %).
 */
public class AnchorBounds implements IBounds {

    private final CellAnchor anchor;

    public AnchorBounds(CellAnchor anchor) {
        this.anchor = anchor;
    }

    public CellAnchor getAnchor() {
        return anchor;
    }

    /** The box of the anchor in pixels, from the sheet's top-left corner. */
    public Rectangle toRectangle(SpreadsheetDocument sheet, float zoom) {
        // All four corners are measured from column 0 and row 0 at the same zoom.
        int x1 = getColumnPosition(0, anchor.fromCol, anchor.fromColOff, sheet, zoom);
        int y1 = getRowPosition(0, anchor.fromRow, anchor.fromRowOff, sheet, zoom);
        int x2 = getColumnPosition(0, anchor.toCol, anchor.toColOff, sheet, zoom);
        int y2 = getRowPosition(0, anchor.toRow, anchor.toRowOff, sheet, zoom);
        // Math.max keeps an inverted anchor from producing negative sizes; it gives an empty box
        // at the from corner.
        return new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
    }

    /**
     * The pixels from the left edge of column {@code fromCol} to a point {@code colOff}/1024 into
     * column {@code col}.
     */
    public static int getColumnPosition(int fromCol, int col, int colOff, SpreadsheetDocument sheet, float zoom) {
        int pos = 0;
        for (int c = fromCol; c < col; c++) {
            // Widths are summed one column at a time, so the cost grows with the column index. A
            // col at or below fromCol adds nothing here.
            pos += sheet.getColumns().getWidth(c, zoom);
        }
        // The offset is in 1024ths of the column's width: width 64 with colOff 512 adds 32 pixels.
        // Multiplying before dividing keeps the precision, and the result truncates.
        return pos + sheet.getColumns().getWidth(col, zoom) * colOff / 1024;
    }

    /**
     * The pixels from the top edge of row {@code fromRow} to a point {@code rowOff}/256 into row
     * {@code row}.
     */
    public static int getRowPosition(int fromRow, int row, int rowOff, SpreadsheetDocument sheet, float zoom) {
        int pos = 0;
        for (int r = fromRow; r < row; r++) {
            pos += sheet.getRowHeight(r, zoom);
        }
        // The offset is in 256ths of the row's height: height 20 with rowOff 128 adds 10 pixels.
        return pos + sheet.getRowHeight(row, zoom) * rowOff / 256;
    }

    /**
     * Finds the column holding a point {@code pixel} pixels right of the left edge of column
     * {@code startCol}: result[0] gets the column, result[1] the pixels into it. A point beyond
     * the last column gives the last column.
     */
    public static void findColumn(SpreadsheetDocument sheet, float zoom, int startCol, int pixel, int[] result) {
        int col = startCol;
        // Negative pixels count as 0.
        int pos = Math.max(0, pixel);
        int max = sheet.getMaxColumn();
        // The search stops at getMaxColumn(), so a point past the end keeps its excess in
        // result[1], which can exceed that column's width.
        while (col < max) {
            int w = sheet.getColumns().getWidth(col, zoom);
            if (pos < w) {
                // The comparison is strict, so a point exactly on a boundary belongs to the next
                // column. With 64-pixel columns, pixel 64 gives column 1 at offset 0.
                break;
            }
            pos -= w;
            col++;
        }
        result[0] = col;
        result[1] = pos;
    }

    /**
     * Finds the row holding a point {@code pixel} pixels below the top edge of row
     * {@code startRow}: result[0] gets the row, result[1] the pixels into it. A point beyond the
     * last row gives the last row.
     */
    public static void findRow(SpreadsheetDocument sheet, float zoom, int startRow, int pixel, int[] result) {
        int row = startRow;
        int pos = Math.max(0, pixel);
        int max = sheet.getMaxRow();
        // Rows follow the same rules: the search stops at getMaxRow(), and a boundary pixel
        // belongs to the next row.
        while (row < max) {
            int h = sheet.getRowHeight(row, zoom);
            if (pos < h) {
                break;
            }
            pos -= h;
            row++;
        }
        result[0] = row;
        result[1] = pos;
    }

    /** The anchor of a box given in pixels at zoom 1, from the sheet's top-left corner. */
    public static CellAnchor toAnchor(SpreadsheetDocument sheet, Rectangle box) {
        int[] from = new int[2];
        int[] to = new int[2];
        findColumn(sheet, 1f, 0, box.x, from);
        // The right edge is box.x + box.width, found from column 0 at zoom 1.
        findColumn(sheet, 1f, 0, box.x + box.width, to);
        int fromCol = from[0];
        // Pixels become 1024ths of the found column: 32 of 64 pixels gives 512.
        int fromColOff = fraction(from[1], sheet.getColumns().getWidth(fromCol, 1f), 1024);
        int toCol = to[0];
        int toColOff = fraction(to[1], sheet.getColumns().getWidth(toCol, 1f), 1024);
        findRow(sheet, 1f, 0, box.y, from);
        findRow(sheet, 1f, 0, box.y + box.height, to);
        int fromRow = from[0];
        // Rows use 256ths: 5 of 20 pixels gives 64.
        int fromRowOff = fraction(from[1], sheet.getRowHeight(fromRow, 1f), 256);
        int toRow = to[0];
        int toRowOff = fraction(to[1], sheet.getRowHeight(toRow, 1f), 256);
        return new CellAnchor(fromRow, fromRowOff, fromCol, fromColOff, toRow, toRowOff, toCol, toColOff);
    }

    private static int fraction(int pixels, int size, int unit) {
        // A size of 0 gives 0 instead of dividing by zero. Math.min caps the overshoot past the
        // last column or row at a full unit.
        return size <= 0 ? 0 : Math.min(unit, pixels * unit / size);
    }

    @Override
    public String toString() {
        return "AnchorBounds(" + anchor + ")";
    }
}
