/*
 * Spreadsheet-drawing counterpart of connector handling; start passes 0 to initShape. end maps the
 * XML id to the new shape id and fills property.rule with the connector's shape id and the solver
 * container's next rule id. It then adds the rule to the sheet's solver container, clears
 * property.rule and applies contexts. Unlike the chart drawing version, end leaves the importer's
 * shape reference set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;
import com.tf.drawing.SolverContainer;

import org.xml.sax.Attributes;

/**
 * "cxnSp" tag action.
 * connector shape. 
 */
class TagCxnSpAction extends TagAction {
    private final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter;

	TagCxnSpAction(final DrawingMLSpreadsheetImporter drawingMLSpreadsheetImporter) {
	    this.drawingMLSpreadsheetImporter = drawingMLSpreadsheetImporter;
	}
    
    @Override
	public void start(String tagName, Attributes attributes) {
		drawingMLSpreadsheetImporter.initShape(0);
	}
	
    @Override
	public void end(String tagName) {
		drawingMLSpreadsheetImporter.idMap.put(drawingMLSpreadsheetImporter.property.id, drawingMLSpreadsheetImporter.shape.getShapeID());
		
		// conn rule
		Rule.ConnectorRule connRule = drawingMLSpreadsheetImporter.property.rule;
		connRule.connectorID = drawingMLSpreadsheetImporter.shape.getShapeID();
		SolverContainer solverContainer = drawingMLSpreadsheetImporter.sheet.getSolverContainer();
		// The rule id is taken before the counter is increased, so consecutive connectors receive
		// consecutive ids.
		connRule.ruleID = solverContainer.getNextRuleID();
		solverContainer.increaseRuleID();
		drawingMLSpreadsheetImporter.sheet.getSolverContainer().addRule(connRule);
		drawingMLSpreadsheetImporter.property.rule = null;
		
		drawingMLSpreadsheetImporter.applyContextsToShape();
	}
}
