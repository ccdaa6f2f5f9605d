package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * <b>c:minorUnit</b> of a value axis (the distance between minor tick marks) or of a date axis (the
 * number of time units between them).
 */
class TagMinorUnitAction extends ChartTagAction {

    TagMinorUnitAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        double value = doubleValue(attrs);
        // A NaN, zero or negative step is ignored, and the axis keeps its automatic unit.
        if (axis == null || Double.isNaN(value) || value <= 0) {
            return;
        }
        // A value scale takes precedence; only an axis without one uses the date-axis step count.
        if (axis.valueScale != null) {
            axis.valueScale.minorUnit = value;
            axis.valueScale.autoMinor = false;
        } else if (axis.extension != null) {
            axis.extension.minorStep = value;
            axis.extension.autoMinor = false;
        }
    }
}
