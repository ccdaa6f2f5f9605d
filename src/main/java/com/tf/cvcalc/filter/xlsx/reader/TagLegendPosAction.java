/*
 * Turns the c:legendPos code into a LegendLayoutRec location on the legend that c:legend already
 * made; a missing or unknown code leaves the legend on the right.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.rec.LegendLayoutRec;

import org.xml.sax.Attributes;

/**
 * c:legend &gt; <b>c:legendPos</b>: "b" bottom, "tr" top-right corner, "t" top, "r" right (the
 * default) or "l" left.
 */
class TagLegendPosAction extends ChartTagAction {

    TagLegendPosAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        LegendDoc legend = doc().getLegendDoc();
        // Without an earlier c:legend there is nothing to place, so the tag is ignored.
        if (legend == null) {
            return;
        }
        String val = attrs.getValue("val");
        // RIGHT covers "r", a missing val and any code not matched below; "x", for example, ends
        // as RIGHT.
        byte location = LegendLayoutRec.RIGHT;
        if ("b".equals(val)) {
            location = LegendLayoutRec.BOTTOM;
        } else if ("tr".equals(val)) {
            location = LegendLayoutRec.CORNER;
        } else if ("t".equals(val)) {
            location = LegendLayoutRec.TOP;
        } else if ("l".equals(val)) {
            location = LegendLayoutRec.LEFT;
        }
        // A later c:manualLayout whose x and y modes are both edge replaces this with NOT_DOCKED.
        legend.layout.location = location;
    }
}
