package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.AxisRangeRec;
import com.tf.cvchart.doc.rec.AxisScaleFormat;
import com.tf.cvchart.doc.rec.CategoryScaleRec;
import com.tf.cvchart.doc.rec.ChartFrameRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FillEffectInfo;
import com.tf.cvchart.doc.rec.NumberFormatRef;
import com.tf.cvchart.doc.rec.TextProperties;
import com.tf.cvchart.doc.rec.ValueScaleRec;
import com.tf.cvchart.doc.rec.View3DFormat;

/**
 * One axis of a chart group (category, value or series axis) with its scale, ticks, lines,
 * labels and, in 3-D charts, the wall (category axis) or floor (value axis) it carries.
 */
public class ChartAxis {

    /**
     * The three values of axisType.
     */
    public static final short CATEGORY = 0;
    public static final short VALUE = 1;
    public static final short SERIES = 2;

    /** 0 category (or date), 1 value, 2 series axis. */
    public short axisType;
    /** Set when the axis has a category scale. */
    public CategoryScaleRec categoryScale;
    /** Set when the axis has a value scale. */
    public ValueScaleRec valueScale;
    /** Category/date axis extension, null when none. */
    public AxisScaleFormat extension;
    public AxisFormatRec axisFormat;
    public NumberFormatRef numberFormat;
    public TextProperties textProperties;
    public ChartLineSpec axisLine;
    public ChartLineSpec majorGridlines;
    public ChartLineSpec minorGridlines;
    /** Border of the wall or floor. */
    public ChartLineSpec wallLine;
    /** Fill of the wall or floor. */
    public AreaFormatRec area;
    public FillEffectFormat fillEffect;
    public FillEffectInfo fillEffectInfo;
    /** Shadow of the wall or floor, null when none. */
    public ChartFrameRec shadow;
    public View3DFormat threeDFormat;
    /** Label layout used when tick labels are skipped. */
    public ChartAxisDoc axisDoc;
    /** True when the axis is not shown. */
    public boolean deleted;
    /** Side of the plot area: 'l', 'r', 't', 'b', or 0 when not given. */
    public char position;

    /**
     * An axis with an axis line and default ticks (outside major ticks, labels next to the
     * axis); no gridlines, no wall.
     */
    public ChartAxis(ChartDocument doc, short axisType, AxisRangeRec scale, AxisScaleFormat extension) {
        // The format bytes give the default ticks described above. Only the axis line is set;
        // number format, gridlines, wall, fill and text properties stay null.
        this(doc, axisType, scale, extension, new AxisFormatRec((byte) 2, (byte) 0, (byte) 3), null,
                new ChartLineSpec(ChartLineSpec.AXIS_LINE), null, null, null, null, null, null);
    }

    /**
     * Stores the arguments as given. Shadow, threeDFormat, axisDoc and fillEffectInfo stay null,
     * position stays 0 and deleted stays false.
     */
    public ChartAxis(ChartDocument doc, short axisType, AxisRangeRec scale, AxisScaleFormat extension,
            AxisFormatRec axisFormat, NumberFormatRef numberFormat, ChartLineSpec axisLine,
            ChartLineSpec majorGridlines, ChartLineSpec minorGridlines, ChartLineSpec wallLine,
            AreaFormatRec area, FillEffectFormat fillEffect, TextProperties textProperties) {
        this.axisType = axisType;
        // The scale goes to categoryScale or valueScale by its runtime class. Null or any other
        // AxisRangeRec leaves both null, so getScale then returns null.
        if (scale instanceof CategoryScaleRec) {
            this.categoryScale = (CategoryScaleRec) scale;
        } else if (scale instanceof ValueScaleRec) {
            this.valueScale = (ValueScaleRec) scale;
        }
        this.extension = extension;
        this.axisFormat = axisFormat;
        this.numberFormat = numberFormat;
        this.axisLine = axisLine;
        this.majorGridlines = majorGridlines;
        this.minorGridlines = minorGridlines;
        this.wallLine = wallLine;
        this.area = area;
        this.fillEffect = fillEffect;
        this.textProperties = textProperties;
    }

    /**
     * @return {@code added} when {@code base} is null; otherwise {@code base}, taking the line
     *         format of {@code added} when that has one
     */
    public static ChartLineSpec mergeLineSpec(ChartLineSpec base, ChartLineSpec added) {
        if (base == null) {
            return added;
        }
        if (added != null && added.lineFormat != null) {
            // Changes base in place, so every holder of that same spec sees the new line format.
            // Only the line format is taken from added.
            base.lineFormat = added.lineFormat;
        }
        return base;
    }

    public void setMajorGridlines(ChartLineSpec majorGridlines) {
        this.majorGridlines = majorGridlines;
    }

    public void setMinorGridlines(ChartLineSpec minorGridlines) {
        this.minorGridlines = minorGridlines;
    }

    /** The scale in use (category or value), or null. */
    public AxisRangeRec getScale() {
        // If both fields are set, the category scale wins. The constructor sets only one, but both
        // fields are public.
        return categoryScale != null ? categoryScale : valueScale;
    }

    public boolean isReversed() {
        AxisRangeRec scale = getScale();
        // An axis without a scale counts as not reversed.
        return scale != null && scale.reversed;
    }
}
