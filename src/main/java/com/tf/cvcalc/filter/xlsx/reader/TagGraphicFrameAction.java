/*
 * Handles xdr:graphicFrame. start asks the importer to set up a new shape. end passes the shape's
 * dimensions to the chart importer. Unless the shape is a CVHostControlShape without a chart
 * document, end also maps the XML id to the shape id, updates any connector rule that refers to
 * this frame, and applies the collected contexts to the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

/**
 * TagGraphicFrameAction.
 * <tt>&lt;graphicFrame&gt;</tt>
 * <b>xdr:graphicFrame</b>
 */
class TagGraphicFrameAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

    /**
     * Constructor.
     *
     * @param drawingMLSpreadsheetImporter
     */
    TagGraphicFrameAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
        this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void end(String tagName) {
        // Runs before the check below, so dimensions are handed over even when no chart document
        // was produced.
        drawingMLSpreadsheetImporter.setShapeDimensionToChartImporter();
        if (!(drawingMLSpreadsheetImporter.shape instanceof CVHostControlShape) ||
              ((CVHostControlShape) drawingMLSpreadsheetImporter.shape).getChartDoc() != null){
            //Chart import가 안되었다면 추가하지 않는다.
            drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
            // Rule set
            if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
                // Rules in ruleXmlIdMap still name shapes by XML id; whichever end matches this id
                // is rewritten to the real shape id, with end A checked first.
                Rule.ConnectorRule rule = (Rule.ConnectorRule) drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
                if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
                    rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
                }
                else if (rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
                    rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
                }
            }
            
            // Runs only after the id mapping and rule update above.
            drawingMLSpreadsheetImporter.applyContextsToShape();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        drawingMLSpreadsheetImporter.initShape(201);
    }
}
