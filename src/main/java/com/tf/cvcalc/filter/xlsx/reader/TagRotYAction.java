/*
 * Parses the val attribute as a short into the importer's Y rotation and sets isRotY only if
 * parsing succeeds; an invalid value is logged and changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagRotYAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;

	TagRotYAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	@Override
	public void start(String tag, Attributes attributes) {
		try {
			drawingMLChartImporter.axisInformation.rotY = Short.parseShort(attributes
					.getValue("val"));

			drawingMLChartImporter.axisInformation.isRotY = true;
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.KERNEL, e.getMessage(), e);
		}
	}

}
