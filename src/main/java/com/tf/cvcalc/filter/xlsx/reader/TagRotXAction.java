/*
 * Parses the val attribute as a short into the importer's X rotation and sets isRotX only if
 * parsing succeeds; an invalid value is logged and changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagRotXAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagRotXAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		try {
			drawingMLChartImporter.axisInformation.rotX = Short.parseShort(attributes
					.getValue("val"));

			drawingMLChartImporter.axisInformation.isRotX = true;
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		}
	}

}
