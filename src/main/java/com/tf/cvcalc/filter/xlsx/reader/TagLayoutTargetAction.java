package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:manualLayout &gt; <b>c:layoutTarget</b>: "inner" (the plot area without tick labels) or
 * "outer" (the default, with them).
 */
class TagLayoutTargetAction extends ChartTagAction {

    TagLayoutTargetAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String val = attrs.getValue("val");
        // A missing val means "outer", the schema default.
        importer.axisInformation.layoutTarget = (val == null) ? "outer" : val;
    }
}
