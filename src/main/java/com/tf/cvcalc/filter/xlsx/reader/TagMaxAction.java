package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * c:scaling &gt; <b>c:max</b>: the maximum of a value axis, or of a date axis (as a date serial;
 * the axis end converts it to the base time unit).
 */
class TagMaxAction extends ChartTagAction {

    TagMaxAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        double value = doubleValue(attrs);
        // A NaN value leaves the axis maximum automatic.
        if (axis == null || Double.isNaN(value)) {
            return;
        }
        if (axis.valueScale != null) {
            axis.valueScale.max = value;
            axis.valueScale.autoMax = false;
        } else if (axis.extension != null && axis.extension.dateAxis) {
            axis.extension.max = value;
            axis.extension.autoMax = false;
        }
    }
}
