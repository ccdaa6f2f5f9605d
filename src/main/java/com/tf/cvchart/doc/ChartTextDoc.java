package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataLabelFormat;
import com.tf.cvchart.doc.rec.LayoutFormat;
import com.tf.cvchart.doc.rec.SeriesNameFormat;
import com.tf.cvchart.doc.rec.TextBodyFormat;
import com.tf.cvchart.doc.rec.TextLinkRec;
import com.tf.cvchart.doc.rec.TextProperties;

/**
 * A text element of a chart: title, axis title, data label, trend-line label, legend text or a
 * legend entry.
 */
public class ChartTextDoc {

    /** Colour, rotation and label flags; never null. */
    public TextBodyFormat textFormat;
    /**
     * The one- and two-argument constructors leave this null.
     */
    public LayoutFormat layout;
    /** Source of the text (literal or reference); never null. */
    public TextLinkRec textLink;
    /** What the text belongs to. */
    public DataLabelFormat linkFormat;
    /** Frame; a new text gets an invisible one. */
    public SeriesLabelFormat labelFormat;
    /** Font; null = the chart's default text font. */
    public TextProperties textProperties;
    /** The literal text, null when none. */
    public SeriesNameFormat textContent;

    public ChartTextDoc(ChartDocument doc) {
        // Empty text format, no layout and text link 0.
        this(doc, new TextBodyFormat());
    }

    public ChartTextDoc(ChartDocument doc, TextBodyFormat textFormat) {
        this(doc, textFormat, null, new TextLinkRec((byte) 0));
    }

    /**
     * A null textFormat or textLink is replaced with the same defaults the shorter constructors
     * use.
     */
    public ChartTextDoc(ChartDocument doc, TextBodyFormat textFormat, LayoutFormat layout, TextLinkRec textLink) {
        this.textFormat = textFormat != null ? textFormat : new TextBodyFormat();
        this.layout = layout;
        this.textLink = textLink != null ? textLink : new TextLinkRec((byte) 0);
        // Each text gets its own new invisible frame, so changing one frame never alters another.
        this.labelFormat = SeriesLabelFormat.createDefault(doc);
    }

    /** The literal text, or null. */
    public String getText() {
        return textContent == null ? null : textContent.text;
    }

    /** True when this is the data label of the given series and point. */
    public boolean isDataLabelOf(int series, int point) {
        // A null link, or a link of another kind, never counts as a data label.
        return linkFormat != null
                && linkFormat.linkType == DataLabelFormat.LINK_SERIES_OR_POINT
                && linkFormat.seriesIndex == series
                && linkFormat.pointIndex == point;
    }
}
