package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:manualLayout &gt; <b>c:xMode</b>: "edge" means the x value is an absolute position
 * in the chart, "factor" (the default) that it is relative to the automatic layout.
 */
class TagXModeAction extends ChartTagAction {

    TagXModeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val or "factor" gives false, the relative mode.
        importer.axisInformation.isXEdge = "edge".equals(attrs.getValue("val"));
    }
}
