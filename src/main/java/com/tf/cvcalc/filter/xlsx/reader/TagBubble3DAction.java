/*
 * Reads the boolean once, then picks its target by the parent tag: under c:bubbleChart every
 * series of the current chart format, under c:ser the last series read, and under c:dPt that
 * series' current point format; each target gets the flag through set3D.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.BubbleFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:bubble3D</b>: bubbles drawn with a 3-D effect, for a whole c:bubbleChart (all its series),
 * one series (c:ser) or one point (c:dPt).
 */
class TagBubble3DAction extends ChartTagAction {

    TagBubble3DAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        boolean on = booleanValue(attrs);
        ChartSeries series = lastSeries();
        if (parent().equals("bubbleChart")) {
            ChartFormat format = currentFormat();
            // Without a current chart format no series can be matched, so the element is ignored.
            if (format == null) {
                return;
            }
            for (int i = 0; i < doc().getSeriesCount(); i++) {
                ChartSeries s = doc().getSeries(i);
                // A series belongs to this chart type when its format reference index equals the
                // format's order.
                if (s.chartFormatRef.index == format.order) {
                    set3D(s.seriesFormat, on);
                }
            }
        } else if (series != null && parent().equals("ser")) {
            set3D(series.seriesFormat, on);
        } else if (series != null && parent().equals("dPt")) {
            set3D(currentPointFormat(series), on);
        }
    }

    private static void set3D(DataPointFormat format, boolean on) {
        // The bubble record is created on first use, so the flag can be set on a format that had
        // none.
        if (format.bubble == null) {
            format.bubble = new BubbleFormat();
        }
        format.bubble.set3D(on);
    }
}
