package com.tf.show.doc.table.context;

import com.tf.show.doc.table.TableCellProperties;

/**
 * Puts border lines on table cells.
 */
public final class TableBorder {

    /** The sides of a cell a border line can be on (a:lnL ... a:lnBlToTr). */
    public enum TableBorderType {
        Left("lnL"), Right("lnR"), Top("lnT"), Bottom("lnB"), TopLeftToBottomRight("lnTlToBr"),
        BottomLeftToTopRight("lnBlToTr");

        private final String elementName;

        TableBorderType(String elementName) {
            this.elementName = elementName;
        }

        /**
         * @return the side of the element name (lnL...), or null
         */
        public static TableBorderType getBorderType(String elementName) {
            // A name matching no side, or null, gives null.
            for (TableBorderType t : values()) {
                if (t.elementName.equals(elementName)) {
                    return t;
                }
            }
            return null;
        }
    }

    private TableBorder() {
    }

    /**
     * Sets the line on the given sides of the cell.
     */
    public static void createCellBorder(TableCellProperties cell, TableLineContext line, TableBorderType[] types) {
        for (TableBorderType t : types) {
            // Null entries are skipped; the one line object is shared by every side it is set on.
            if (t != null) {
                cell.setBorder(t, line);
            }
        }
    }
}
