/*
 * Reads the val attribute of a w element as a number and stores it as w in the importer's current
 * axis information; text that is not a number is logged and the previous w stays.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * <c:w val="3">
 */
class TagWAction extends TagAction{

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagWAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        double w;
        try {
            w = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        drawingMLChartImporter.axisInformation.w = w;
    }
}
