/*
 * Holds the idx of the open element in the importer's pointIndex and resets it to -1 when the
 * element closes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagPtAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagPtAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void end(String tag) {
		drawingMLChartImporter.pointIndex = -1;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		try {
			drawingMLChartImporter.pointIndex = Short.parseShort((attributes
					.getValue("idx")));
		} catch (NumberFormatException e) {
			// An unparsable idx is logged, and pointIndex keeps its previous value.
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		}
	}

}
