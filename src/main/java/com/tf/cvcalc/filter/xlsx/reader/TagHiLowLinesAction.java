package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartLeaderLines;

import org.xml.sax.Attributes;

/**
 * <b>c:hiLowLines</b> of c:lineChart, c:line3DChart or c:stockChart: lines from the highest to the
 * lowest value of each category. The chart format gets the lines with the chart style's default
 * line; a c:spPr child then replaces it (TagChartSpPrAction).
 */
class TagHiLowLinesAction extends ChartTagAction {

    TagHiLowLinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Only a c:hiLowLines directly under a chart type counts, and only while a chart format is
        // open.
        if (format == null || !parentIsChartType()) {
            return;
        }
        if (format.hiLowLines == null) {
            format.hiLowLines = new ChartLeaderLines();
        }
        // The default is applied to existing lines too, so a repeated c:hiLowLines resets their
        // look.
        importer.applyDefaultStyleToOtherLines(format.hiLowLines.lines);
    }
}
