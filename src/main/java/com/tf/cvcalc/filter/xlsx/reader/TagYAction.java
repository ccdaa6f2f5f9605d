/*
 * Reads the val attribute of a y element as a number and stores it as y in the importer's current
 * axis information; text that is not a number is logged and the previous y stays.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * <c:y val="0.62">
 */
class TagYAction extends TagAction{

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagYAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        double y;
        try {
            y = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        drawingMLChartImporter.axisInformation.y = y;
    }
}
