package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:manualLayout &gt; <b>c:yMode</b>: "edge" means the y value is an absolute position
 * in the chart, "factor" (the default) that it is relative to the automatic layout.
 */
class TagYModeAction extends ChartTagAction {

    TagYModeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val or "factor" gives false, the relative mode.
        importer.axisInformation.isYEdge = "edge".equals(attrs.getValue("val"));
    }
}
