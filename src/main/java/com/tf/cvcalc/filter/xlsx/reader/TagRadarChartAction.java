package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.RadarChartType;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:radarChart</b> (CT_RadarChart): a radar chart format. It starts as a line
 * radar; c:radarStyle "filled" makes it a filled radar (type 14), which takes the default fills
 * instead of lines and markers.
 */
class TagRadarChartAction extends ChartTypeTagAction {

    TagRadarChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The format starts as a line radar. c:radarStyle may switch the chart type before the end
        // tag.
        beginFormat(ChartFormat.RADAR, false, new RadarChartType(), null);
    }

    @Override
    public void end(String tagName) {
        ChartFormat format = currentFormat();
        // The type is checked at the end, after c:radarStyle. A missing format takes the line and
        // marker defaults.
        boolean filled = format != null && format.chartType == ChartFormat.FILLED_RADAR;
        endFormat(filled ? FILLS : LINES_MARKERS);
    }
}
