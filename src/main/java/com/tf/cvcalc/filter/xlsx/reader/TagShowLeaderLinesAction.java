package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;

import org.xml.sax.Attributes;

/**
 * c:dLbls &gt; <b>c:showLeaderLines</b>: whether the data labels of a pie or doughnut are joined to
 * their slices by leader lines.
 */
class TagShowLeaderLinesAction extends ChartTagAction {

    TagShowLeaderLinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Pivot format labels do not change the chart's leader lines.
        if (info().isPivot) {
            return;
        }
        // Only pie-type formats carry the flag. Other chart types ignore it.
        LeaderLinesChartType pie = currentTypeInfo(LeaderLinesChartType.class);
        if (pie != null) {
            pie.showLeaderLines = booleanValue(attrs);
        }
    }
}
