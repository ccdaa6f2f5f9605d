package com.tf.show.doc.table.style;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableBorder.TableBorderType;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;

/**
 * Gives table cells the format of their table's style.
 */
public final class TableStyleHandler {

    private TableStyleHandler() {
    }

    /**
     * Gives each cell the fill and border lines its table's style (by the style id, from the
     * document's table styles) has for it, where the cell has none of its own. The parts a cell is in
     * apply in the order whole table, bands, first and last column, first and last row, a later one
     * over an earlier one; bands, columns and rows only as the table's properties switch them on.
     */
    public static void applyAllStyle(ShowTableShape table) {
        // Only a table on a slide reaches the document's style list. On any other container the
        // cells are left unchanged.
        Slide slide = table.getContainer() instanceof Slide ? (Slide) table.getContainer() : null;
        TableProperties pr = table.getTableProperties();
        TableStyle style = slide != null && slide.showDoc != null
                ? slide.showDoc.getTableStyleList().getTableStyle(pr.styleId) : null;
        if (style == null) {
            return;
        }
        int rows = table.getRowCount();
        int columns = table.getColumnCount();
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                TableCell cell = table.getCell(r, c);
                if (cell == null) {
                    continue;
                }
                // With a first row, bands start below it: row 1 is band 0 (Band_1), row 2 is band
                // 1 (Band_2), and row 0 gets no band. Columns are counted the same way under
                // firstCol.
                int bandRow = pr.firstRow ? r - 1 : r;
                int bandColumn = pr.firstCol ? c - 1 : c;
                // Order matters: a later part's fill and lines win over an earlier one's. Parts
                // that are switched off are null and are skipped.
                TableStyleElement[] parts = {TableStyleElement.Whole_Table,
                    pr.bandRow && bandRow >= 0 ? (bandRow % 2 == 0 ? TableStyleElement.Band_1_Horizontal
                            : TableStyleElement.Band_2_Horizontal) : null,
                    pr.bandCol && bandColumn >= 0 ? (bandColumn % 2 == 0 ? TableStyleElement.Band_1_Vertical
                            : TableStyleElement.Band_2_Vertical) : null,
                    pr.firstCol && c == 0 ? TableStyleElement.First_Colume : null,
                    pr.lastCol && c == columns - 1 ? TableStyleElement.Last_Colume : null,
                    pr.firstRow && r == 0 ? TableStyleElement.First_Row : null,
                    pr.lastRow && r == rows - 1 ? TableStyleElement.Last_Row : null};
                // Each cell side takes the outer border on the table's edge and the inside border
                // elsewhere. In a one-column table every cell gets both the left and the right
                // border.
                TableStyleBorderType[] sides = {c == 0 ? TableStyleBorderType.LeftBorder
                        : TableStyleBorderType.InsideVerticalBorder,
                    c == columns - 1 ? TableStyleBorderType.RightBorder : TableStyleBorderType.InsideVerticalBorder,
                    r == 0 ? TableStyleBorderType.TopBorder : TableStyleBorderType.InsideHorizontalBorder,
                    r == rows - 1 ? TableStyleBorderType.BottomBorder : TableStyleBorderType.InsideHorizontalBorder,
                    TableStyleBorderType.TopLefttoBottomRightBorder, TableStyleBorderType.TopRighttoBottomLeftBorder};
                applyParts(style, parts, sides, cell.getProperties());
            }
        }
    }

    private static void applyParts(TableStyle style, TableStyleElement[] parts, TableStyleBorderType[] sides,
            TableCellProperties cell) {
        TableBorderType[] cellSides = TableBorderType.values();
        TableStyleContext fillPart = null;
        TableLineContext[] lines = new TableLineContext[cellSides.length];
        for (TableStyleElement element : parts) {
            TableStyleContext part = element != null ? style.getTableStyleContext(element) : null;
            if (part == null) {
                continue;
            }
            // The last part with a background colour wins. A part without one keeps the earlier
            // fill.
            fillPart = part.getBackgroundColor() != null ? part : fillPart;
            for (int i = 0; i < sides.length; i++) {
                TableLineContext line = part.findLineContext(sides[i]);
                lines[i] = line != null ? line : lines[i];
            }
        }
        // The cell's own fill and borders always win over the style's.
        if (cell.getFillContext() == null && fillPart != null) {
            FillFormat fill = new FillFormat();
            fill.setColor(fillPart.getBackgroundColor());
            // Alpha -1 leaves the fill's default opacity; an alpha of 102 gives 102/255 = 0.4.
            if (fillPart.alpha >= 0) {
                fill.setOpacity(fillPart.alpha / 255.0);
            }
            cell.setFillContext(TableFillContext.fillFormatToFillContext(fill));
        }
        // the cell's sides in TableBorderType order: left, right, top, bottom and the two diagonals
        for (int i = 0; i < cellSides.length; i++) {
            if (cell.getBorder(cellSides[i]) == null && lines[i] != null) {
                cell.setBorder(cellSides[i], lines[i]);
            }
        }
    }
}
