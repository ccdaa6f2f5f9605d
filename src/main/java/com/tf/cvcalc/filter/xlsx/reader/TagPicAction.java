/*
 * Brackets a picture element. start creates the shape; end registers the shape's ID under the
 * element's XML id in idMap, retargets any connector rule that named that XML id, and then applies
 * the collected contexts to the shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

class TagPicAction extends TagAction {
	private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	TagPicAction(DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
		this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}

	@Override
	public void end(String tag) {
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
		if (drawingMLSpreadsheetImporter.ruleXmlIdMap.containsKey(drawingMLSpreadsheetImporter.property.id)) {
			// Connector rules refer to the XML id; point them to the shape's ID instead.
			Rule.ConnectorRule rule = (Rule.ConnectorRule) drawingMLSpreadsheetImporter.ruleXmlIdMap.get(drawingMLSpreadsheetImporter.property.id);
			// Only one end is rewritten: once the A end matches, the B end is not checked.
			if (rule.shapeIDA == drawingMLSpreadsheetImporter.property.id) {
				rule.shapeIDA = drawingMLSpreadsheetImporter.shape.getShapeID();
			} else if(rule.shapeIDB == drawingMLSpreadsheetImporter.property.id) {
				rule.shapeIDB = drawingMLSpreadsheetImporter.shape.getShapeID();
			}
		}
		// Runs after the id bookkeeping, when the element is closed.
		drawingMLSpreadsheetImporter.applyContextsToShape();
	}

	@Override
	public void start(String tag, Attributes attributes) {
		drawingMLSpreadsheetImporter.initShape(75);
	}

}
