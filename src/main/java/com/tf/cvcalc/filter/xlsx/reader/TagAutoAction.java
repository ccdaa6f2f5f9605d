package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * c:catAx / c:dateAx &gt; <b>c:auto</b>: whether the axis turns itself into a date axis when its
 * categories are dates.
 */
class TagAutoAction extends ChartTagAction {

    TagAutoAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // With no axis or no axis extension there is nowhere to keep the flag, so the element is
        // ignored.
        if (axis != null && axis.extension != null) {
            axis.extension.autoDate = booleanValue(attrs);
        }
    }
}
