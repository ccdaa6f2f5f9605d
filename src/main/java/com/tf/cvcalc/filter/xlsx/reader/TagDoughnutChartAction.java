/*
 * Starts a non-3-D doughnut chart format when the tag opens and finishes it when the tag closes;
 * the type info handed over carries the hole size.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:doughnutChart</b> (CT_DoughnutChart): a doughnut chart format; the hole is
 * 50 % until c:holeSize says otherwise.
 */
class TagDoughnutChartAction extends ChartTypeTagAction {

    TagDoughnutChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        beginFormat(ChartFormat.DOUGHNUT, false, doughnut(), null);
    }

    @Override
    public void end(String tagName) {
        // Finishing with FILLS gives the series the style's default fills.
        endFormat(FILLS);
    }

    private static LeaderLinesChartType doughnut() {
        LeaderLinesChartType type = new LeaderLinesChartType();
        // 50 percent is the starting hole size.
        type.holeSize = 50;
        return type;
    }
}
