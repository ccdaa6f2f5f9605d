package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.PointMaskRec;
import com.tf.cvchart.doc.rec.VaryColors;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

/**
 * One chart type inside a chart group (one barChart, lineChart... element): its type code and
 * settings, 3-D view, default point format and the lines and bars drawn for it.
 */
public class ChartFormat {

    /**
     * Type codes held in chartType. The values 1, 3, 7, 12 and 13 have no constant here.
     */
    public static final byte BAR = 0;
    public static final byte LINE = 2;
    public static final byte PIE = 4;
    public static final byte SCATTER = 5;
    public static final byte AREA = 6;
    public static final byte DOUGHNUT = 8;
    public static final byte RADAR = 9;
    public static final byte SURFACE = 10;
    public static final byte BUBBLE = 11;
    public static final byte FILLED_RADAR = 14;
    public static final byte OF_PIE = 15;

    /** Type code (see the constants). */
    public byte chartType;
    /** Type-specific settings. */
    public ChartTypeInfo typeInfo;
    /** Document-wide index of this format; series link to it via chartFormatRef.index. */
    public short order;
    /** Never null after construction. */
    public VaryColors varyColors = new VaryColors();
    /**
     * Null for a flat chart. is3D() tests only this field.
     */
    public View3DFormat view3D;
    /** Default format of the points of this chart type; never null after construction. */
    public DataPointFormat defaultPoint;
    /** Data label text of this chart type, null when none. */
    public ChartTextFormat mainLabel;
    public ChartTextFormat subLabel;
    /**
     * Up and down bars and the four line kinds below are null until set. The constructor creates
     * none of them.
     */
    public BarFormat upBars;
    public BarFormat downBars;
    public ChartLeaderLines dropLines;
    public ChartLeaderLines hiLowLines;
    public ChartLeaderLines seriesLines;
    public ChartLeaderLines leaderLines;
    /** Points in the second plot of an of-pie chart (custom split). */
    public PointMaskRec pointMask;

    /**
     * doc is passed only to the default point format. The other optional parts stay null.
     */
    public ChartFormat(ChartDocument doc) {
        defaultPoint = new DataPointFormat(doc);
    }

    public boolean isPie() {
        return chartType == PIE;
    }

    public boolean isDoughnut() {
        return chartType == DOUGHNUT;
    }

    public boolean isPieOfPie() {
        return chartType == OF_PIE;
    }

    /**
     * Being 3-D is marked only by a view being present. chartType does not say it.
     */
    public boolean is3D() {
        return view3D != null;
    }
}
