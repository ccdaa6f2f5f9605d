/*
 * Copies c:overlap into the bar properties of the chart format currently being read.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import org.xml.sax.Attributes;

/**
 * c:barChart &gt; <b>c:overlap</b> (-100..100 %): how far the bars of one category overlap.
 */
class TagOverlapAction extends ChartTagAction {

    TagOverlapAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        BarDirectionType bar = currentTypeInfo(BarDirectionType.class);
        // Nothing is set when currentTypeInfo gives no BarDirectionType for the current format.
        if (bar != null) {
            // 0 is the fallback handed to shortValue.
            bar.overlap = shortValue(attrs, (short) 0);
        }
    }
}
