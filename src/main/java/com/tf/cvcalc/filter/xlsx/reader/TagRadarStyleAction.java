package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.RadarChartType;

import org.xml.sax.Attributes;

/**
 * c:radarChart &gt; <b>c:radarStyle</b>: "standard" (lines), "marker" (lines with markers) or
 * "filled" (filled areas, chart type 14). It comes before the series, so the marker default of the
 * series that follow is set here.
 */
class TagRadarStyleAction extends ChartTagAction {

    TagRadarStyleAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        RadarChartType radar = currentTypeInfo(RadarChartType.class);
        // Outside a radar chart format nothing is set.
        if (format == null || radar == null) {
            return;
        }
        String val = attrs.getValue("val");
        // Any other value, or none, leaves a line radar.
        radar.filled = "filled".equals(val);
        if (radar.filled) {
            format.chartType = ChartFormat.FILLED_RADAR;
        }
        // Only "marker" turns markers on for the following series. "standard", "filled" and a
        // missing val turn them off.
        info().chartMarkerVisible = "marker".equals(val);
    }
}
