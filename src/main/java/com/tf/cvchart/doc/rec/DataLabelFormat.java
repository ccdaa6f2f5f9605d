package com.tf.cvchart.doc.rec;

/**
 * What a text element is attached to (BIFF ObjectLink).
 */
public class DataLabelFormat {

    /**
     * Values 5 and 6 have no constant here.
     */
    public static final short LINK_TITLE = 1;
    public static final short LINK_VALUE_AXIS = 2;
    public static final short LINK_CATEGORY_AXIS = 3;
    /** A data label, a trend-line label or a legend entry. */
    public static final short LINK_SERIES_OR_POINT = 4;
    public static final short LINK_SERIES_AXIS = 7;

    /**
     * One of the LINK_ constants above.
     */
    public short linkType;
    public short seriesIndex;
    /** Point index, -1 for the whole series. */
    public short pointIndex;

    /**
     * ChartDataUtil passes series -1 and point -1 for a chart-wide label.
     */
    public DataLabelFormat(short linkType, short seriesIndex, short pointIndex) {
        this.linkType = linkType;
        this.seriesIndex = seriesIndex;
        this.pointIndex = pointIndex;
    }
}
