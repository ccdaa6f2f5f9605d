package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.MarkerFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:marker</b>. Under c:lineChart, c:line3DChart or c:stockChart it is the chart-wide switch
 * (val) for the markers of the series that have none of their own: off, they get no marker. Under
 * c:ser or c:dPt it holds the marker of a series or point (c:symbol, c:size, c:spPr), which is made
 * here so that its children find it.
 */
class TagMarkerAction extends ChartTagAction {

    TagMarkerAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Read before the branch because markerOf needs the parent name.
        String owner = parent();
        // Under a chart type, c:marker follows the c:ser elements in the schema, so the series it
        // affects already exist.
        if (parentIsChartType()) {
            boolean visible = booleanValue(attrs);
            info().chartMarkerVisible = visible;
            if (!visible) {
                // Only an "off" switch changes series. "On" just records the flag.
                hideDefaultMarkers();
            }
        } else {
            // Made at start so that the c:symbol, c:size and c:spPr children have a marker to
            // fill.
            markerOf(owner);
        }
    }

    /** Series of the current chart format whose marker the part left automatic get none. */
    private void hideDefaultMarkers() {
        short order = info().chartOrder;
        for (int i = 0; i < doc().getSeriesCount(); i++) {
            ChartSeries series = doc().getSeries(i);
            // Series of other chart formats in the same chart are left alone.
            if (series.chartFormatRef.index != order) {
                continue;
            }
            MarkerFormat marker = series.seriesFormat.marker;
            // A marker the part set explicitly (not automatic and with a style) is kept.
            if (marker == null || marker.automatic || marker.style == -1) {
                // The replacement is non-automatic, with no line and no fill, so it stays hidden.
                MarkerFormat none = new MarkerFormat();
                none.automatic = false;
                none.noLine = true;
                none.noFill = true;
                series.seriesFormat.marker = none;
            }
        }
    }
}
