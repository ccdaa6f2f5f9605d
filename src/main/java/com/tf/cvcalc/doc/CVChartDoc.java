package com.tf.cvcalc.doc;

import com.tf.common.openxml.types.Relationship;
import com.tf.cvchart.doc.ChartControlShape;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * A chart on a sheet (embedded in a drawing or a chart sheet), or hosted on a slide with its own
 * private workbook.
 */
public class CVChartDoc extends ChartDocument {

    /** Sheet whose cells the chart's references point at. */
    public SpreadsheetDocument sheet;
    /** Id of the host shape. */
    public long shapeId;
    /** User-shape layer over the chart, null when the chart has none. */
    public ChartControlShape chartControlShape;
    /** Relationship of the embedded OLE workbook the data came from, null when none. */
    public Relationship oleRelationship;

    /**
     * The sheet may be null here. It is a public field, so getSheet returns whatever was last
     * assigned.
     */
    public CVChartDoc(SpreadsheetDocument sheet) {
        this.sheet = sheet;
    }

    /**
     * Returns the current sheet field, not a copy.
     */
    public SpreadsheetDocument getSheet() {
        return sheet;
    }
}
