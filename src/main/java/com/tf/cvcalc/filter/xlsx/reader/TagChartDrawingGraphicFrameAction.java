/*
 * Handles a graphic frame in a chart drawing; start passes 201 to initShape. end discards the
 * shape if it is a host control shape with no chart document, removing it from the sheet's drawing
 * container. Otherwise it maps the XML id to the shape id, redirects a pending connector rule end
 * to that shape, applies contexts and clears the current shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

class TagChartDrawingGraphicFrameAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

    TagChartDrawingGraphicFrameAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
        this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
    }

    @Override
    public void start(String tagName, Attributes attributes) {
        drawingMLChartDrawingImporter.initShape(201);
    }

    @Override
    public void end(String tagName) {
        // Only host control shapes lacking a chart document are removed; every other shape,
        // including a host control with a chart, takes the mapping path.
        if (drawingMLChartDrawingImporter.shape instanceof CVHostControlShape
                && ((CVHostControlShape) drawingMLChartDrawingImporter.shape).getChartDoc() == null) {
            // no control
            drawingMLChartDrawingImporter.sheet.getDrawingContainer().removeShape(drawingMLChartDrawingImporter.shape);
            drawingMLChartDrawingImporter.shape = null;
        } else {
            // id mapping
            drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());

            // connector rule
            if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
                Rule.ConnectorRule connectorRule = (Rule.ConnectorRule) drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
                // The rule still holds XML ids in its ends, and shapeIDA is checked first. For
                // example, a rule with shapeIDA 4 and shapeIDB 7, reached from a frame with XML id
                // 7, has only its B end rewritten to the real shape id.
                if (connectorRule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
                    connectorRule.shapeIDA = drawingMLChartDrawingImporter.shape.getShapeID();
                } else if (connectorRule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
                    connectorRule.shapeIDB = drawingMLChartDrawingImporter.shape.getShapeID();
                }
            }

            drawingMLChartDrawingImporter.applyContextsToShape();
            drawingMLChartDrawingImporter.shape = null;
        }
    }
}
