package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartLeaderLines;

import org.xml.sax.Attributes;

/**
 * <b>c:dropLines</b> of c:lineChart, c:line3DChart, c:areaChart, c:area3DChart or c:stockChart:
 * lines from each point down to the category axis. The chart format gets the lines with the chart
 * style's default line; a c:spPr child then replaces it (TagChartSpPrAction).
 */
class TagDropLinesAction extends ChartTagAction {

    TagDropLinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Only a c:dropLines directly under a chart type counts, and only while a chart format is
        // open.
        if (format == null || !parentIsChartType()) {
            return;
        }
        if (format.dropLines == null) {
            format.dropLines = new ChartLeaderLines();
        }
        // The default is applied to existing lines too, so a repeated c:dropLines resets their
        // look.
        importer.applyDefaultStyleToOtherLines(format.dropLines.lines);
    }
}
