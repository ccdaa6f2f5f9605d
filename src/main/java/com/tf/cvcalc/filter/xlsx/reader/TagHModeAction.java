package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:manualLayout &gt; <b>c:hMode</b>: "edge" means the h value is an absolute position
 * in the chart, "factor" (the default) that it is relative to the automatic layout.
 */
class TagHModeAction extends ChartTagAction {

    TagHModeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Any value other than edge, including a missing val, means factor.
        importer.axisInformation.isHEdge = "edge".equals(attrs.getValue("val"));
    }
}
