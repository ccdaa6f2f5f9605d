package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:manualLayout &gt; <b>c:wMode</b>: "edge" means the w value is an absolute position
 * in the chart, "factor" (the default) that it is relative to the automatic layout.
 */
class TagWModeAction extends ChartTagAction {

    TagWModeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val or "factor" gives false, the relative mode.
        importer.axisInformation.isWEdge = "edge".equals(attrs.getValue("val"));
    }
}
