/*
 * Parses the text of an x element as a double into fromX or toX of the importer's property, chosen
 * by whether the parent is from or to. Any other parent is ignored, and text that is not a number
 * is only logged.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

/**
 * &lt;x&gt; parser action inside &lt;from&gt; and &lt;to&gt;.
 */
class TagChartDrawingXAction extends StringTagAction {
    private final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter;

	TagChartDrawingXAction(final DrawingMLChartDrawingImporter drawingMLChartDrawingImporter) {
	    this.drawingMLChartDrawingImporter = drawingMLChartDrawingImporter;
	}
    
    @Override
	protected void handleString(String string) {
		try {
			if (drawingMLChartDrawingImporter.getParent().equals("from")) {
				drawingMLChartDrawingImporter.property.fromX = Double.parseDouble(string);	
			} else if (drawingMLChartDrawingImporter.getParent().equals("to")) {
				drawingMLChartDrawingImporter.property.toX = Double.parseDouble(string);
			}
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
