package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BarDirectionType;
import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

/**
 * <b>c:gapWidth</b> (0..500 % of a bar width): the space between the bar clusters of c:barChart /
 * c:bar3DChart, between the two plots of c:ofPieChart, or between the up/down bars (c:upDownBars)
 * of a line or stock chart.
 */
class TagGapWidthAction extends ChartTagAction {

    TagGapWidthAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val gives 150.
        short gap = shortValue(attrs, (short) 150);
        // Checked first: up/down bars sit inside a line or stock chart type, and their gap is kept
        // apart from the chart type's.
        if (parent().equals("upDownBars")) {
            info().upDownBarGap = gap;
            return;
        }
        // Bar charts are tried first, then of-pie; other chart types ignore the value.
        BarDirectionType bar = currentTypeInfo(BarDirectionType.class);
        if (bar != null) {
            bar.gapWidth = gap;
            return;
        }
        ChartTypeProps ofPie = currentTypeInfo(ChartTypeProps.class);
        if (ofPie != null) {
            ofPie.gapWidth = gap;
        }
    }
}
