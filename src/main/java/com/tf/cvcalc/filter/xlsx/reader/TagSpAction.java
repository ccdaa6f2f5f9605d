/*
 * Builds one drawing shape per sp element, with start and end framing the shape's lifetime in the
 * spreadsheet importer. start creates the shape through initShape and sets the text-lock flag when
 * fLocksText is present. end maps the shape's XML id to its real shape id in idMap, repoints a
 * waiting connector rule at that id, and then applies the collected contexts to the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.IShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

class TagSpAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    TagSpAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    @Override
    public void end(String qName) {
        // Recording the id in idMap lets connectors read later in the document resolve this shape;
        // ruleXmlIdMap covers connectors that were read before it.
        this.drawingMLSpreadsheetImporter.idMap.put(this.drawingMLSpreadsheetImporter.property.id, this.drawingMLSpreadsheetImporter.shape.getShapeID());
        // connectors that refer to this shape by its XML id are switched to the real shape id
        if (this.drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(this.drawingMLSpreadsheetImporter.property.id)) {
            Rule.ConnectorRule rule = (Rule.ConnectorRule) this.drawingMLSpreadsheetImporter.ruleXmlIdMap.get(this.drawingMLSpreadsheetImporter.property.id);
            // Only one end of the rule is replaced: if shapeIDA matches the XML id, shapeIDB is
            // not checked.
            if (rule.shapeIDA == this.drawingMLSpreadsheetImporter.property.id) {
                rule.shapeIDA = this.drawingMLSpreadsheetImporter.shape.getShapeID();
            } else if (rule.shapeIDB == this.drawingMLSpreadsheetImporter.property.id) {
                rule.shapeIDB = this.drawingMLSpreadsheetImporter.shape.getShapeID();
            }
        }

        // This runs last, after the id bookkeeping, on the shape that start created.
        this.drawingMLSpreadsheetImporter.applyContextsToShape();
    }

    @Override
    public void start(String qName, Attributes atts) {
        // initShape must come first, because the setBooleanProperty call below writes to the shape
        // it creates.
        this.drawingMLSpreadsheetImporter.initShape(0);

        if (atts.getValue("fLocksText") != null) {
            boolean fLocksText = this.drawingMLSpreadsheetImporter.convertXMLSchemaBooleanToBoolean(atts.getValue("fLocksText"));
            this.drawingMLSpreadsheetImporter.shape.setBooleanProperty(IShape.LOCKS_TEXT, fLocksText);
        }

    }
}
