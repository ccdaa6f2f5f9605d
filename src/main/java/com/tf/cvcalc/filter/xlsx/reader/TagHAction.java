/*
 * Reads c:h's val inside view3D as a double and stores it in axisInformation.h. A missing or
 * non-numeric value is logged, and h stays as it was.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * Start tag:
 * c:view3D > <b>c:h</b>
 * 
 */
class TagHAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor.
     * 
     * @param drawingMLChartImporter
     */
    TagHAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(String tagName, Attributes attrs) {
        double hValue;
        try {
            // Double.parseDouble throws NullPointerException rather than NumberFormatException
            // when val is absent, so both are caught.
            hValue = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException | NullPointerException e) {
            TFLog.warn(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        drawingMLChartImporter.axisInformation.h = hValue;

    }
}
