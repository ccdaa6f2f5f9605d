/*
 * Handles a plain shape in a chart drawing; start passes 0 to initShape. end maps the XML id to
 * the shape id and rewrites the matching end of any connector rule registered under that XML id.
 * It then applies contexts and drops the current shape, so end needs start to have run.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

/**
 * "sp" tag action.
 */
class TagChartDrawingSpAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
	TagChartDrawingSpAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
	    this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
    
    @Override
	public void start(String tagName, Attributes attributes) {
		drawingMLChartDrawingImporter.initShape(0);
	}
	
    @Override
	public void end(String tagName) {
		// id mapping
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());
		
		// connector rule
		if(drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
			// The cast treats whatever ruleXmlIdMap holds for this id as a connector rule. If
			// neither end equals the XML id, the rule is left unchanged.
			Rule.ConnectorRule connectorRule = (Rule.ConnectorRule) drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
			if(connectorRule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
				connectorRule.shapeIDA = drawingMLChartDrawingImporter.shape.getShapeID();
			} else if(connectorRule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
				connectorRule.shapeIDB = drawingMLChartDrawingImporter.shape.getShapeID();
			}
		}
		
		drawingMLChartDrawingImporter.applyContextsToShape();
		drawingMLChartDrawingImporter.shape = null;
	}
}
