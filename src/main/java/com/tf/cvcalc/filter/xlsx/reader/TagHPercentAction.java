/*
 * Reads c:hPercent's val as a short into axisInformation.hPercent and sets isHPercent to mark that
 * a value was supplied.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Start tag:
 * c:view3D > <b>c:hPercent</b>
 */
class TagHPercentAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagHPercentAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        try {
            // isHPercent is set only after a successful parse. A value outside short range, such
            // as 40000, or an absent val leaves both fields untouched.
            drawingMLChartImporter.axisInformation.hPercent = Short.parseShort(attrs.getValue("val"));
            drawingMLChartImporter.axisInformation.isHPercent = true;
        } catch (NumberFormatException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
}
