package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:chartSpace &gt; <b>c:date1904</b>: the chart's dates count from 1904 (true) or 1900.
 */
class TagDate1904Action extends ChartTagAction {

    TagDate1904Action(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Stored on the chart document, so it applies to every series.
        doc().date1904 = booleanValue(attrs);
    }
}
