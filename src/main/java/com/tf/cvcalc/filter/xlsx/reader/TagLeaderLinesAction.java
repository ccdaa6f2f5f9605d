package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartLeaderLines;

import org.xml.sax.Attributes;

/**
 * c:dLbls &gt; <b>c:leaderLines</b>: the lines from pie data labels to their slices. The chart
 * format gets them with the chart style's default line, which a c:spPr child replaces; they are
 * drawn when c:showLeaderLines is on.
 */
class TagLeaderLinesAction extends ChartTagAction {

    TagLeaderLinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Pivot charts get no leader lines.
        if (format == null || info().isPivot) {
            return;
        }
        // A leader-lines object already on the format is kept; only its line is reset to the
        // default.
        if (format.leaderLines == null) {
            format.leaderLines = new ChartLeaderLines();
        }
        importer.applyDefaultStyleToOtherLines(format.leaderLines.lines);
    }
}
