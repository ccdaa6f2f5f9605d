package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.BubbleFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:smooth</b>: smoothed lines for one series (c:ser, its BubbleFormat flag) or as the default
 * of a c:lineChart.
 */
class TagSmoothAction extends ChartTagAction {

    TagSmoothAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        boolean on = booleanValue(attrs);
        ChartSeries series = lastSeries();
        if (parent().equals("ser") && series != null) {
            // The smoothing flag lives on the series' BubbleFormat, which is created on demand.
            if (series.seriesFormat.bubble == null) {
                series.seriesFormat.bubble = new BubbleFormat();
            }
            series.seriesFormat.bubble.setSmoothedLine(on);
        } else if (parentIsChartType()) {
            info().chartLineSmooth = on;
        }
    }
}
