package com.tf.show.doc.table.style;

/**
 * The parts of a table a table style formats.
 */
public enum TableStyleElement {
    /**
     * The handler applies parts in its own fixed order, not in the order they are declared here.
     */
    Whole_Table, Band_1_Horizontal, Band_2_Horizontal, Band_1_Vertical, Band_2_Vertical, Last_Colume,
    First_Colume, Last_Row, First_Row, SouthEast_Cell, SouthWest_Cell, NorthEast_Cell, NorthWest_Cell
}
