package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

/**
 * c:ofPieChart &gt; <b>c:ofPieType</b>: "pie" (pie of pie, 0) or "bar" (bar of pie, 1).
 */
class TagOfPieTypeAction extends ChartTagAction {

    TagOfPieTypeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Null when the current format is not an of-pie chart, so the value is dropped.
        ChartTypeProps ofPie = currentTypeInfo(ChartTypeProps.class);
        if (ofPie != null) {
            // A missing or unknown val gives pie of pie (0).
            ofPie.ofPieType = (byte) ("bar".equals(attrs.getValue("val")) ? 1 : 0);
        }
    }
}
