package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * One line of an axis: the axis line, a gridline or the wall/floor border.
 */
public class ChartLineSpec {

    /**
     * Values of lineType.
     */
    public static final short AXIS_LINE = 0;
    public static final short MAJOR_GRIDLINES = 1;
    public static final short MINOR_GRIDLINES = 2;
    public static final short WALL_BORDER = 3;

    /** 0 axis line, 1 major gridlines, 2 minor gridlines, 3 wall or floor border. */
    public short lineType;
    /** Never null after construction. */
    public LineFormatRec lineFormat;

    /**
     * lineType is stored unchecked. Every spec gets its own line format record.
     */
    public ChartLineSpec(short lineType) {
        this.lineType = lineType;
        this.lineFormat = new LineFormatRec();
    }
}
