package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendLayoutRec;

/**
 * Legend of a chart (also the key area of a data table).
 */
public class LegendDoc {

    /** Never null after construction. */
    public LegendLayoutRec layout = new LegendLayoutRec();
    /** Never null after construction. */
    public SeriesLabelFormat frameFormat;
    /**
     * Legend text formatting; never null after construction: a default text until a BIFF TEXT
     * record or a c:txPr gives the legend its own.
     */
    public ChartTextDoc textDoc;
    /** True when the legend may overlap the plot area. */
    public boolean overlay;

    public LegendDoc(ChartDocument doc) {
        // The frame starts as a plain SeriesLabelFormat, not the invisible default. The text
        // brings its own invisible frame.
        frameFormat = new SeriesLabelFormat(doc);
        textDoc = new ChartTextDoc(doc);
    }
}
