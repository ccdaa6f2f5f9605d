package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextFormat;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.CategoryScaleRec;
import com.tf.cvchart.doc.rec.DataLabelFormat;
import com.tf.cvchart.doc.rec.MarkerFormat;
import com.tf.cvchart.doc.rec.ValueScaleRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

import org.xml.sax.Attributes;

/**
 * Base of the chart-part tag actions written for DrawingMLChartImporter: holds the importer and the
 * lookups most actions share (the chart format being read, the last series, the current axis, the
 * val attribute of CT_Boolean / CT_UnsignedInt elements).
 */
abstract class ChartTagAction extends TagAction {

    protected final DrawingMLChartImporter importer;

    ChartTagAction(DrawingMLChartImporter importer) {
        this.importer = importer;
    }

    final ChartDocument doc() {
        return importer.chartDoc;
    }

    final AxisInformation info() {
        return importer.axisInformation;
    }

    final String parent() {
        return importer.getParent();
    }

    final String ancestor() {
        return importer.getAncestor();
    }

    /**
     * Tag name {@code back} levels above the current element (1 = the current element itself, 2 =
     * its parent), or "" above the root.
     */
    final String traceAt(int back) {
        // The trace holds the open tags from the root down, so the last entry is the current
        // element. With the trace chartSpace, chart, plotArea, barChart, a back of 2 gives
        // "plotArea", and a back of 5 gives "".
        int i = importer.trace.size() - back;
        return i >= 0 ? importer.trace.get(i) : "";
    }

    /** True when the parent element is a chart-type element (barChart, lineChart, ...). */
    final boolean parentIsChartType() {
        return isChartType(parent());
    }

    static boolean isChartType(String tag) {
        // A bare "Chart" (five letters) is not a chart type; a prefix is needed, as in "barChart"
        // or "pie3DChart".
        return tag.length() > 5 && tag.endsWith("Chart");
    }

    /** The chart format (chart-type element) being read, or null before the first one. */
    final ChartFormat currentFormat() {
        return doc().getChartFormat(info().chartOrder);
    }

    /** The chart-type record of the chart format being read when it is of the given class. */
    final <T extends ChartTypeInfo> T currentTypeInfo(Class<T> type) {
        ChartFormat format = currentFormat();
        // isInstance is false for a null typeInfo too, so a format of another type or with no
        // record gives null.
        if (format != null && type.isInstance(format.typeInfo)) {
            return type.cast(format.typeInfo);
        }
        return null;
    }

    /** The chart group the current chart format or axis belongs to. */
    final ChartGroup currentGroup() {
        return doc().getChartGroup(info().currentChartGroupIndex);
    }

    /** The series read last (the one whose c:ser element is open), or null. */
    final ChartSeries lastSeries() {
        // Series are appended in document order, so the highest position is the c:ser read last.
        int count = doc().getSeriesCount();
        return count > 0 ? doc().getSeries(count - 1) : null;
    }

    /** List position of the last series, -1 when there is none. */
    final int lastSeriesPosition() {
        return doc().getSeriesCount() - 1;
    }

    /** The format of the current point (c:dPt) of the last series, created from the series format. */
    final DataPointFormat currentPointFormat(ChartSeries series) {
        DataPointFormat point = series.getPointFormat(info().currentDataIdx);
        if (point == null) {
            point = importer.makeDataPointFormat(series);
        }
        return point;
    }

    /**
     * The marker of the series (c:ser) or point (c:dPt) that owns the c:marker element, made when
     * missing: a scatter-like default whose unset fields the chart style fills in.
     */
    final MarkerFormat markerOf(String owner) {
        ChartSeries series = lastSeries();
        // Pivot charts get no marker here, and the caller receives null.
        if (series == null || info().isPivot) {
            return null;
        }
        DataPointFormat format;
        if (owner.equals("ser")) {
            format = series.seriesFormat;
        } else if (owner.equals("dPt")) {
            format = currentPointFormat(series);
        } else {
            return null;
        }
        // The marker is made lazily, so a format keeps null until a c:marker element asks for it.
        if (format.marker == null) {
            format.marker = importer.getDefaultMarkerFormatRec();
        }
        return format.marker;
    }

    /** The axis whose element (catAx, valAx, dateAx, serAx) is open; set by its c:axId. */
    final ChartAxis currentAxis() {
        return info().currentAxisDoc;
    }

    static boolean isAxisTag(String tag) {
        return tag.equals("catAx") || tag.equals("valAx") || tag.equals("dateAx") || tag.equals("serAx");
    }

    /** Slot of an axis in its group: 0 category, 1 value, 2 series; -1 when it is in none. */
    final int slotOf(ChartAxis axis) {
        ChartGroup group = currentGroup();
        if (group == null || axis == null) {
            return -1;
        }
        for (byte slot = 0; slot < 3; slot++) {
            // Identity comparison: the slot must hold this very axis object, not an equal one.
            if (group.getAxisGroup(slot) == axis) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * The data label of the enclosing c:dLbl (the current point of the last series) or c:dLbls of a
     * series (point -1), made when missing; null for chart-type wide c:dLbls.
     */
    final ChartTextDoc labelOfParent(String labelTag) {
        int series = lastSeriesPosition();
        if (series < 0) {
            return null;
        }
        int point;
        if (labelTag.equals("dLbl")) {
            point = info().currentDataIdx;
        } else if (labelTag.equals("dLbls") && ancestor().equals("ser")) {
            point = -1;
        } else {
            return null;
        }
        ChartTextDoc label = doc().getDataLabel(series, point);
        if (label == null) {
            // The series position is narrowed to short, like the point; -1 as the point stands for
            // the whole series.
            label = importer.makeDataLabelTextDoc((short) 4, (short) series, (short) point);
        }
        return label;
    }

    /**
     * The chart-type wide data label of the current chart format (its mainLabel), made when
     * missing; null before the first chart format.
     */
    final ChartTextDoc currentMainLabel() {
        ChartFormat format = currentFormat();
        if (format == null) {
            return null;
        }
        if (format.mainLabel == null) {
            format.mainLabel = new ChartTextFormat(doc());
            // Series and point -1 mark a label that belongs to no single series or point.
            format.mainLabel.textDoc.linkFormat = new DataLabelFormat((short) 4, (short) -1, (short) -1);
        }
        return format.mainLabel.textDoc;
    }

    /** CT_Boolean: a missing val means true. */
    static boolean booleanValue(Attributes attrs) {
        return XlsxReadUtil.getBoolean(attrs.getValue("val"), true);
    }

    /** The val attribute as a short, or {@code fallback} (logged) when it is missing or not a number. */
    static short shortValue(Attributes attrs, short fallback) {
        String val = attrs.getValue("val");
        if (val != null) {
            try {
                // Decimal and exponent forms are accepted and rounded half up, e.g. "12.5" gives
                // 13 and "1e2" gives 100.
                return (short) Math.round(Double.parseDouble(val));
            } catch (NumberFormatException e) {
                // The parse error is only logged at debug level; the caller receives the fallback.
                TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        return fallback;
    }

    /** The val attribute as a double, or NaN when it is missing or not a number. */
    static double doubleValue(Attributes attrs) {
        String val = attrs.getValue("val");
        if (val != null) {
            try {
                // Double.parseDouble also accepts "NaN" and "Infinity", so those come through as
                // values rather than as the missing case.
                return Double.parseDouble(val);
            } catch (NumberFormatException e) {
                TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        return Double.NaN;
    }

    static CategoryScaleRec categoryScaleOf(ChartAxis axis) {
        return axis != null ? axis.categoryScale : null;
    }

    static ValueScaleRec valueScaleOf(ChartAxis axis) {
        return axis != null ? axis.valueScale : null;
    }

    /** Sets one data-label flag of one label (series list position, point or -1). */
    interface LabelFlag {
        boolean set(ChartDocument doc, int series, int point, boolean on);
    }

    /** Sets one data-label flag chart-wide. */
    interface LabelFlagForAll {
        void set(ChartDocument doc, boolean on);
    }

    /**
     * Applies a c:show* flag of c:dLbl (the current point of the last series), of a series' c:dLbls
     * (the whole series) or of a chart type's c:dLbls (every series without labels of its own, see
     * AxisInformation.labelFlagSet). Only a true value changes anything, as a label shows nothing
     * by default; a changed label gets the chart style's font colour.
     */
    final void applyLabelFlag(Attributes attrs, LabelFlag flag, LabelFlagForAll forAll) {
        // A false flag returns here, so this method can only switch flags on.
        if (info().isPivot || !booleanValue(attrs)) {
            return;
        }
        String owner = parent();
        int last = lastSeriesPosition();
        if (owner.equals("dLbl")) {
            if (last >= 0) {
                setLabelFlag(flag, last, info().currentDataIdx);
            }
        } else if (owner.equals("dLbls")) {
            if (ancestor().equals("ser")) {
                if (last >= 0) {
                    setLabelFlag(flag, last, -1);
                }
            } else if (isChartType(ancestor())) {
                // When no series has labels of its own, one chart-wide call covers all of them.
                // Only the first chart format then gets the style font colour.
                if (info().labelFlagSet.isEmpty()) {
                    forAll.set(doc(), true);
                    ChartFormat first = doc().getFirstChartFormat();
                    if (first != null) {
                        importer.applyDefaultStyleFontColorToChartFormatDoc(first);
                    }
                } else {
                    // Loop indices are series list positions, the same numbering labelFlagSet
                    // holds.
                    for (int i = 0; i < doc().getSeriesCount(); i++) {
                        if (!info().labelFlagSet.contains(i)) {
                            setLabelFlag(flag, i, -1);
                        }
                    }
                }
            }
        }
    }

    private void setLabelFlag(LabelFlag flag, int series, int point) {
        boolean changed = flag.set(doc(), series, point, true);
        ChartTextDoc label = doc().getDataLabel(series, point);
        // Only a label whose flag actually changed gets the style colour, so a label the part
        // already formatted keeps its own.
        if (changed && label != null) {
            importer.applyDefaultStyleFontColorToTextDoc(label);
        }
    }
}
