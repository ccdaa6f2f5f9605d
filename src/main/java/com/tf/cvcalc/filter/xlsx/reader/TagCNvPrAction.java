/*
 * Copies the cNvPr name and numeric id into the shared property and hides the current shape when
 * hidden is true, so the shape must already exist.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagCNvPrAction extends TagAction {

    TagCNvPrAction(DrawingMLSpreadsheetImporter importer) {
        this.drawingMLSpreadsheetImporter = importer;
    }

    /** {@inheritDoc} */
    @Override
    public void start(String localName, Attributes atts) {
        drawingMLSpreadsheetImporter.property.name = atts.getValue("name");
        try {
            String val = atts.getValue("id");
            drawingMLSpreadsheetImporter.property.id = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            // A missing or non-numeric id is logged, and property.id keeps its previous value.
            TFLog.warn(TFLog.Category.FILTER, e.getMessage(), e);
        }
        boolean hidden = drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("hidden"));
        // A false result leaves the shape's visibility as it was.
        if(hidden) {
            drawingMLSpreadsheetImporter.shape.setHidden(true);
        }
    }

    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

}
