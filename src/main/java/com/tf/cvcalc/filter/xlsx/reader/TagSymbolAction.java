package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.MarkerFormat;

import org.xml.sax.Attributes;

/**
 * c:marker &gt; <b>c:symbol</b>: the marker shape: none (0), square (1), diamond (2), triangle (3),
 * x (4), star (5), dash (6), dot (7), circle (8), plus (9); "auto" leaves it to the chart style,
 * "picture" draws a square. An explicit shape keeps the colours and size the chart style picks
 * unless c:spPr and c:size set them.
 */
class TagSymbolAction extends ChartTagAction {

    /** Marker field not set by the part (the value getDefaultMarkerFormatRec uses). */
    private static final short UNSET = -1;

    TagSymbolAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The marker is looked up through the grandparent element, which is the owner of c:marker.
        // When that owner has no marker, nothing is set.
        MarkerFormat marker = markerOf(ancestor());
        if (marker == null) {
            return;
        }
        String val = attrs.getValue("val");
        // A missing val and "auto" both leave the marker as the chart style sets it.
        if (val == null || val.equals("auto")) {
            return;
        }
        // Only the first explicit symbol on an automatic marker clears colours and size. A later
        // symbol keeps what c:spPr or c:size has already set.
        if (marker.automatic) {
            // From here the style pass fills only what is still unset (-1).
            marker.automatic = false;
            marker.lineColor = UNSET;
            marker.lineColorIndex = UNSET;
            marker.fillColor = UNSET;
            marker.fillColorIndex = UNSET;
            marker.size = UNSET;
        }
        marker.style = style(val);
        // "none" and any unknown value give 0. Style 0 hides both the line and the fill.
        if (marker.style == 0) {
            marker.noLine = true;
            marker.noFill = true;
        }
    }

    /**
     * Maps a c:symbol val to a marker style number. "picture" has no number of its own and is
     * drawn as a square.
     */
    static short style(String val) {
        switch (val) {
            case "square":
            case "picture":
                return 1;
            case "diamond":
                return 2;
            case "triangle":
                return 3;
            case "x":
                return 4;
            case "star":
                return 5;
            case "dash":
                return 6;
            case "dot":
                return 7;
            case "circle":
                return 8;
            case "plus":
                return 9;
            default:
                return 0;
        }
    }
}
