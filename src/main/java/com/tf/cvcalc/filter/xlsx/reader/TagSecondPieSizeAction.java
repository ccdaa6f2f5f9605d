package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

/**
 * c:ofPieChart &gt; <b>c:secondPieSize</b>: size of the second plot in percent of the first
 * (5..200, default 75).
 */
class TagSecondPieSizeAction extends ChartTagAction {

    TagSecondPieSizeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartTypeProps ofPie = currentTypeInfo(ChartTypeProps.class);
        if (ofPie != null) {
            // A missing val gives 75. No range check is made here.
            ofPie.secondPieSize = shortValue(attrs, (short) 75);
        }
    }
}
