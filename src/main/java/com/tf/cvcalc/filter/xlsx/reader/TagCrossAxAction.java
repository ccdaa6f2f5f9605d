/*
 * Records which axis the current axis crosses. The integer val attribute is stored in
 * axisCrossAxIdMap, keyed by the current axis document. A val that is not an integer is logged and
 * nothing is stored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * &lt;crossAx&gt;
 */
class TagCrossAxAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    public TagCrossAxAction(final DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
	@Override
	public void start(final String tagName, final Attributes attributes) {
		String val = attributes.getValue("val");
		try {
			drawingMLChartImporter.axisInformation.axisCrossAxIdMap.put(drawingMLChartImporter.axisInformation.currentAxisDoc, Integer.parseInt(val));
		} catch (NumberFormatException e) {
			TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
		}
	}
}
