/*
 * Builds group shapes for nested grpSp elements using the importer's groupShape stack. start
 * creates a group with a fresh shape id. A top-level group is bounded by its anchor parent and
 * added to the drawing container's shape list, while a nested group becomes a child of the group
 * on top of the stack. Each start also pushes a TransformCoordinate, and end pops both stacks,
 * then maps the XML id and redirects connector rule ends to the group's shape id.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.GroupShape;
import com.tf.drawing.Rule;

import org.xml.sax.Attributes;

/**
 * "grpSp" tag action.
 */
class TagChartDrawingGrpSpAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingGrpSpAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
	    this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
    
    @Override
	public void start(String tagName, Attributes attributes) {
		// create group shape.
		GroupShape curGroupShape;
		curGroupShape = new GroupShape();
		curGroupShape.setShapeID(drawingMLChartDrawingImporter.drawingContainer.nextShapeId());
		// An empty stack means this group is outermost, so only it receives anchor bounds and
		// joins the container's list directly.
		if (drawingMLChartDrawingImporter.groupShape.isEmpty()) {
			curGroupShape.setContainer(drawingMLChartDrawingImporter.drawingContainer);
			drawingMLChartDrawingImporter.setShapeBounds(drawingMLChartDrawingImporter.getParent(), curGroupShape);
			drawingMLChartDrawingImporter.drawingContainer.getShapeList().addShape(curGroupShape);
		} else {
			GroupShape parentGroup = drawingMLChartDrawingImporter.getGroupShape();
			curGroupShape.setContainer(parentGroup);
			parentGroup.addChild(curGroupShape);
		}
		drawingMLChartDrawingImporter.groupShape.push(curGroupShape);
		drawingMLChartDrawingImporter.shapeCoordinate.add(new TransformCoordinate());
	}

    @Override
	public void end(String tagName) {
		// The stack is popped before the id is read, so the group whose tag is closing is the one
		// mapped. Each start must be paired with an end, or the group and coordinate stacks fall
		// out of step.
		GroupShape endedGroup = drawingMLChartDrawingImporter.groupShape.pop();
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, endedGroup.getShapeID());
		drawingMLChartDrawingImporter.shapeCoordinate.pop();
		
		if (drawingMLChartDrawingImporter.ruleXmlIdMap.containsKey(drawingMLChartDrawingImporter.property.id)) {
			Rule.ConnectorRule connectorRule = (Rule.ConnectorRule) drawingMLChartDrawingImporter.ruleXmlIdMap.get(drawingMLChartDrawingImporter.property.id);
			if (connectorRule.shapeIDA == drawingMLChartDrawingImporter.property.id) {
				connectorRule.shapeIDA = endedGroup.getShapeID();
            } else if (connectorRule.shapeIDB == drawingMLChartDrawingImporter.property.id) {
                connectorRule.shapeIDB = endedGroup.getShapeID();
            }
        }
	}
}
