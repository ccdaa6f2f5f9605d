/*
 * Makes the current axis's value scale logarithmic with the base that was read, but only when the
 * axis has a value scale.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * c:scaling &gt; <b>c:logBase</b>: a logarithmic value axis with this base (2..1000).
 */
class TagLogBaseAction extends ChartTagAction {

    TagLogBaseAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        double base = doubleValue(attrs);
        // A missing or unreadable val (NaN) or a base below 2, such as 1 or 0.5, leaves the axis
        // unchanged.
        if (axis == null || axis.valueScale == null || Double.isNaN(base) || base < 2) {
            return;
        }
        axis.valueScale.logBase = base;
        axis.valueScale.logScale = true;
    }
}
