package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartLeaderLines;

import org.xml.sax.Attributes;

/**
 * <b>c:serLines</b> of c:barChart (stacked) or c:ofPieChart: lines joining the series of
 * neighbouring bars, or the pie to its second plot. The chart format gets the lines with the chart
 * style's default line; a c:spPr child then replaces it (TagChartSpPrAction).
 */
class TagSerLinesAction extends ChartTagAction {

    TagSerLinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Only a c:serLines directly under a chart type element is applied.
        if (format == null || !parentIsChartType()) {
            return;
        }
        // An existing line object is kept, so a repeated element applies the default to it again.
        if (format.seriesLines == null) {
            format.seriesLines = new ChartLeaderLines();
        }
        // The default goes on first so that a following c:spPr can replace it.
        importer.applyDefaultStyleToOtherLines(format.seriesLines.lines);
    }
}
