package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * c:scaling &gt; <b>c:min</b>: the minimum of a value axis, or of a date axis (as a date serial;
 * the axis end converts it to the base time unit).
 */
class TagMinAction extends ChartTagAction {

    TagMinAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        double value = doubleValue(attrs);
        // A NaN value leaves the axis minimum automatic.
        if (axis == null || Double.isNaN(value)) {
            return;
        }
        if (axis.valueScale != null) {
            axis.valueScale.min = value;
            axis.valueScale.autoMin = false;
        } else if (axis.extension != null && axis.extension.dateAxis) {
            axis.extension.min = value;
            axis.extension.autoMin = false;
        }
    }
}
