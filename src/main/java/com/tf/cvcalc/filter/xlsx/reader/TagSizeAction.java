/*
 * Reads the marker size of c:size, with 5 as the fallback passed to shortValue, and stores it in
 * twips on the marker format found from the element's ancestor.
 */
package com.tf.cvcalc.filter.xlsx.reader;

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
        // A point is 20 twips, so val 7 becomes 140; a zero or negative size, or no marker, leaves
        // the old size in place.
        if (marker != null && points > 0) {
            marker.size = (short) (points * 20);
        }
    }
}
