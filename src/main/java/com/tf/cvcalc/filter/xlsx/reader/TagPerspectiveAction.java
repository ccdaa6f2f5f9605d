/*
 * Parses the val attribute as a short into the importer's axis perspective and marks the
 * perspective as set.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagPerspectiveAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagPerspectiveAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		try {
			drawingMLChartImporter.axisInformation.perspective = Short.parseShort(attributes
					.getValue("val"));
			// The flag is assigned after the parse, so a bad value leaves both perspective and
			// flag unchanged.
			drawingMLChartImporter.axisInformation.isPerspective = true;
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		}
	}

}
