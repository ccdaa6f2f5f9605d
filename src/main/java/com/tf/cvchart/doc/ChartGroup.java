package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.AxisParentRec;
import com.tf.cvchart.doc.rec.View3DFormat;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import java.util.ArrayList;

/**
 * A chart group (BIFF axis group): the chart formats drawn on one set of axes, those axes and
 * their titles, and the plot-area frame.
 */
public class ChartGroup {

    /** Never null after construction. */
    public AxisParentRec axisParent = new AxisParentRec();
    /**
     * Order matters: the format at position 0 decides the group's 3-D view and its bar direction.
     */
    public ArrayList<ChartFormat> formats = new ArrayList<>();
    public SeriesLabelFormat plotAreaFrame;
    /**
     * The three arrays are indexed by axis type 0..2. The accessors below do no range check, so
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    private final ChartAxis[] axes = new ChartAxis[3];
    private final ChartAxis[] secondaryAxes = new ChartAxis[3];
    private final ChartTextDoc[] axisTitles = new ChartTextDoc[3];

    /**
     * doc is not kept. A new group has no formats, axes, titles or plot-area frame.
     */
    public ChartGroup(ChartDocument doc) {
    }

    /** Format by position in this group, or null when out of range. */
    public ChartFormat getChartFormat(int position) {
        return position >= 0 && position < formats.size() ? formats.get(position) : null;
    }

    public void addChartFormat(ChartFormat format) {
        formats.add(format);
    }

    /** Axis of the given type (0 category, 1 value, 2 series), or null. */
    public ChartAxis getAxisGroup(byte axisType) {
        return axes[axisType];
    }

    public void setAxisGroup(byte axisType, ChartAxis axis) {
        axes[axisType] = axis;
    }

    /** Axis kept aside for a type while another one holds the slot, or null. */
    public ChartAxis getSecondaryAxis(byte axisType) {
        return secondaryAxes[axisType];
    }

    public void setSecondaryAxis(byte axisType, ChartAxis axis) {
        secondaryAxes[axisType] = axis;
    }

    public ChartTextDoc getAxisTitle(byte axisType) {
        return axisTitles[axisType];
    }

    public void setAxisTitle(byte axisType, ChartTextDoc title) {
        axisTitles[axisType] = title;
    }

    /** The group's 3-D format: that of its first chart format, or null for a flat chart. */
    public View3DFormat getView3D() {
        // The 3-D views of later formats are ignored.
        ChartFormat first = getChartFormat(0);
        return first == null ? null : first.view3D;
    }

    /** True when the group's first format is a horizontal bar chart. */
    public boolean isHorizontal() {
        ChartFormat first = getChartFormat(0);
        // instanceof also fails on a null typeInfo, so a format without settings is never
        // horizontal.
        return first != null && first.typeInfo instanceof BarDirectionType
                && ((BarDirectionType) first.typeInfo).isHorizontal();
    }
}
