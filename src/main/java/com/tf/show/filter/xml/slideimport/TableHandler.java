/*
 * Fills the table started at a:tbl from its child elements: each gridCol and tr adds a column or
 * row as it starts, and each tc creates a cell that is added at once. tblPr and tcPr write onto
 * the table properties or the last cell. The table field must be set before any of these arrive.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;

import org.xml.sax.Attributes;

/**
 * Reads the grid, rows, cells and properties of an a:tbl into the table that {@link TableShapeHandler}
 * started. The current element is the table properties under tblPr, the cell inside tc, and the
 * cell's properties under tcPr.
 */
public final class TableHandler extends TagHandler {

    /** The table being read; set by TableShapeHandler at a:tbl. */
    ShowTableShape table;
    private TableCell cell;
    private TableElement current;
    /**
     * Collects all character data the handler receives; it is cleared only at tableStyleId, so the
     * style id is the text seen since that element began, trimmed.
     */
    private final StringBuilder text = new StringBuilder();

    TableHandler(PptxShowImporter importer) {
        super(importer, "tblPr", "tableStyleId", "tblGrid", "gridCol", "tr", "tc", "tcPr");
    }

    public TableElement getCurrentElement() {
        return current;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        switch (name) {
        case "tblPr":
            TableProperties props = table.getTableProperties();
            // Absent or unreadable flags read as false.
            props.firstRow = on(attrs, "firstRow");
            props.firstCol = on(attrs, "firstCol");
            props.lastRow = on(attrs, "lastRow");
            props.lastCol = on(attrs, "lastCol");
            props.bandRow = on(attrs, "bandRow");
            props.bandCol = on(attrs, "bandCol");
            props.rtl = on(attrs, "rtl");
            current = props;
            break;
        case "tableStyleId":
            text.setLength(0);
            break;
        case "gridCol":
            // Width or height defaults to 0 when absent or unreadable.
            table.addColumn(toInt(attrs.getValue("w"), 0));
            break;
        case "tr":
            table.addRow(toInt(attrs.getValue("h"), 0));
            break;
        case "tc":
            cell = new TableCell();
            // Missing spans count as 1, a single grid cell.
            cell.gridSpan = toInt(attrs.getValue("gridSpan"), 1);
            cell.rowSpan = toInt(attrs.getValue("rowSpan"), 1);
            cell.hMerge = on(attrs, "hMerge");
            cell.vMerge = on(attrs, "vMerge");
            table.addCell(cell);
            current = cell;
            break;
        case "tcPr":
            // Works on the cell of the last tc, so tcPr must come inside one.
            TableCellProperties cellProps = cell.getProperties();
            // -1 stands for an absent or unreadable margin.
            cellProps.marL = toInt(attrs.getValue("marL"), -1);
            cellProps.marR = toInt(attrs.getValue("marR"), -1);
            cellProps.marT = toInt(attrs.getValue("marT"), -1);
            cellProps.marB = toInt(attrs.getValue("marB"), -1);
            cellProps.anchor = attrs.getValue("anchor");
            current = cellProps;
            break;
        default:
            break;
        }
    }

    @Override
    public void endElement(String name) {
        switch (name) {
        case "tableStyleId":
            table.getTableProperties().styleId = text.toString().trim();
            break;
        case "tcPr":
            // Back to the cell, so the rest of the tc still targets it.
            current = cell;
            break;
        case "tblPr":
        case "tc":
            current = null;
            break;
        default:
            break;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    private static boolean on(Attributes attrs, String name) {
        return AttributeParser.parseBoolean(attrs.getValue(name), Boolean.FALSE);
    }

    private static int toInt(String value, int defaultValue) {
        try {
            // Parses as a long and keeps the low 32 bits: " 12 " gives 12, "4294967297" gives 1,
            // and "12.5" fails and returns the default.
            return value == null ? defaultValue : (int) Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
