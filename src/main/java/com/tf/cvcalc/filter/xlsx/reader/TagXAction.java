/*
 * Reads the val attribute of an x element as a number and stores it as x in the importer's current
 * axis information; text that is not a number is logged and the previous x stays.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * <c:x val="0.7">
 */
class TagXAction extends TagAction{

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagXAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        double x;
        try {
            x = Double.parseDouble(attrs.getValue("val"));
        } catch (NumberFormatException e) {
            TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        drawingMLChartImporter.axisInformation.x = x;
    }
}
