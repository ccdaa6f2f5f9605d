package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.MarkerFormat;

import org.xml.sax.Attributes;

/**
 * c:marker &gt; <b>c:size</b>: the marker size in points (2..72), kept in twips.
 */
class TagSizeAction extends ChartTagAction {

    TagSizeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        MarkerFormat marker = markerOf(ancestor());
        short points = shortValue(attrs, (short) 5);
        if (marker != null && points > 0) {
            marker.size = (short) (points * 20);
        }
    }

    /**
     * The marker of the series (c:ser) or point (c:dPt) that owns the c:marker element, made when
     * missing: a scatter-like default whose unset fields the chart style fills in.
     */
    private MarkerFormat markerOf(String owner) {
        ChartSeries series = lastSeries();
        if (series == null || info().isPivot) {
            return null;
        }
        DataPointFormat format;
        if (owner.equals("ser")) {
            format = series.seriesFormat;
        } else if (owner.equals("dPt")) {
            format = currentPointFormat(series);
        } else {
            return null;
        }
        if (format.marker == null) {
            format.marker = importer.getDefaultMarkerFormatRec();
        }
        return format.marker;
    }
}
