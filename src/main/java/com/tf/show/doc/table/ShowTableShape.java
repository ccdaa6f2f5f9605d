package com.tf.show.doc.table;

import java.util.ArrayList;
import java.util.List;

import com.tf.drawing.DefaultShape;

/**
 * A table on a slide: column widths and row heights (EMU), rows of cells, and the table's properties.
 */
public class ShowTableShape extends DefaultShape {

    private TableProperties properties = new TableProperties();

    private final List<Integer> columnWidths = new ArrayList<Integer>();

    private final List<Integer> rowHeights = new ArrayList<Integer>();

    private final List<List<TableCell>> rows = new ArrayList<List<TableCell>>();

    public TableProperties getTableProperties() {
        return properties;
    }

    /**
     * Takes the properties, grid and cells of another table in place of its own; the cells' text
     * then belongs to this table.
     */
    public void setTable(ShowTableShape other) {
        // The properties object is shared with the other table, not copied.
        properties = other.properties;
        columnWidths.clear();
        columnWidths.addAll(other.columnWidths);
        rowHeights.clear();
        rowHeights.addAll(other.rowHeights);
        rows.clear();
        // The row lists themselves are shared, so cell changes in either table show in both.
        rows.addAll(other.rows);
        for (List<TableCell> cells : rows) {
            for (TableCell cell : cells) {
                if (cell.getTextBody() != null && cell.getTextBody().doc != null) {
                    // Each cell's document is re-attached to this table; cells without a text body
                    // or document are skipped.
                    cell.getTextBody().doc.setShape(this);
                }
            }
        }
    }

    public void addColumn(int width) {
        columnWidths.add(Integer.valueOf(width));
    }

    public int getColumnCount() {
        return columnWidths.size();
    }

    public int getColumnWidth(int column) {
        // An index outside the columns throws.
        return columnWidths.get(column).intValue();
    }

    public void setColumnWidth(int column, int width) {
        columnWidths.set(column, Integer.valueOf(width));
    }

    /**
     * Starts a new row; the cells added next go into it.
     */
    public void addRow(int height) {
        // Heights and rows grow together, so row i's height is at index i.
        rowHeights.add(Integer.valueOf(height));
        rows.add(new ArrayList<TableCell>());
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getRowHeight(int row) {
        return rowHeights.get(row).intValue();
    }

    public void setRowHeight(int row, int height) {
        rowHeights.set(row, Integer.valueOf(height));
    }

    /**
     * Adds a cell to the last row.
     */
    public void addCell(TableCell cell) {
        // A cell needs a row first: addRow must come before the first addCell.
        if (rows.isEmpty()) {
            throw new IllegalStateException("no row to add a cell to");
        }
        rows.get(rows.size() - 1).add(cell);
    }

    /**
     * @return the cell, or null when the row has no such column
     */
    public TableCell getCell(int row, int column) {
        List<TableCell> cells = rows.get(row);
        // Short rows are allowed: a column past the row's end gives null, but a bad row index
        // throws.
        return column < cells.size() ? cells.get(column) : null;
    }
}
