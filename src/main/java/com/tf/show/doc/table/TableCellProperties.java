package com.tf.show.doc.table;

import java.util.EnumMap;
import java.util.Map;

import com.tf.show.doc.table.context.TableBorder.TableBorderType;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;

/**
 * A cell's properties (a:tcPr): margins in EMU (-1 unset), anchor, fill and borders.
 */
public class TableCellProperties extends TableElement {

    /**
     * -1 marks a margin the cell does not set, apart from a real margin of 0.
     */
    public int marL = -1;

    public int marR = -1;

    public int marT = -1;

    public int marB = -1;

    /** The text anchor ("t", "ctr", "b"), or null. */
    public String anchor;

    private TableFillContext fillContext;

    /**
     * At most one line per side; setting a side again replaces its line.
     */
    private final Map<TableBorderType, TableLineContext> borders = new EnumMap<TableBorderType, TableLineContext>(
            TableBorderType.class);

    public TableFillContext getFillContext() {
        return fillContext;
    }

    public void setFillContext(TableFillContext fillContext) {
        this.fillContext = fillContext;
    }

    /**
     * @return the border line of the side, or null
     */
    public TableLineContext getBorder(TableBorderType type) {
        return borders.get(type);
    }

    public void setBorder(TableBorderType type, TableLineContext line) {
        borders.put(type, line);
    }

    /** The text is centred horizontally in the cell (a:tcPr anchorCtr). */
    public boolean anchorCtr;

    /** The text direction (a:tcPr vert: "vert" ...), or null for horizontal. */
    public String vert;
}
