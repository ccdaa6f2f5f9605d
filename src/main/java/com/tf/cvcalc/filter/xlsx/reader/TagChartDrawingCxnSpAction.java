/*
 * Handles a connector shape in a chart drawing. start passes 0 to the shared importer's initShape.
 * end maps the XML id to the new shape id and completes the connector rule that inner tags left in
 * property.rule. It then registers the rule with the sheet's solver container, applies contexts
 * and clears the current shape, so end relies on start having set shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

/**
 * "cxnSp" tag action.
 */
class TagChartDrawingCxnSpAction extends TagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;
    
	TagChartDrawingCxnSpAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
	    this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
    
    @Override
	public void start(String tagName, Attributes attributes) {
		drawingMLChartDrawingImporter.initShape(0);
	}
	
    @Override
	public void end(String tagName) {
		drawingMLChartDrawingImporter.idMap.put(drawingMLChartDrawingImporter.property.id, drawingMLChartDrawingImporter.shape.getShapeID());
		
		// conn rule
		Rule.ConnectorRule connRule = drawingMLChartDrawingImporter.property.rule;
		connRule.connectorID = drawingMLChartDrawingImporter.shape.getShapeID();
		SolverContainer solverContainer = drawingMLChartDrawingImporter.sheet.getSolverContainer();
		// The current counter value is read before it is increased, so this rule takes that value
		// and the next rule gets the following one.
		connRule.ruleID = solverContainer.getNextRuleID();
		solverContainer.increaseRuleID();
		drawingMLChartDrawingImporter.sheet.getSolverContainer().addRule(connRule);
		drawingMLChartDrawingImporter.property.rule = null;
		
		drawingMLChartDrawingImporter.applyContextsToShape();
		drawingMLChartDrawingImporter.shape = null;
	}
}
