/*
 * Writes the axes of one chart group, one element per axis slot: slot 0 is the category or date
 * axis, slot 1 the value axis, and slot 2 the series axis, which is written only for 3-D non-pie
 * or surface charts. writeElement walks the slots and sets the current axis, slot and element
 * name, then hands off to the inherited writeElement, which calls writePartElement.
 * writePartElement writes the ids, scaling, position, gridlines, formats, crossing and the
 * settings for each axis kind.
 */
package com.tf.calc.filter.xlsx.write;

import java.io.PrintWriter;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLineSpec;
import com.tf.cvchart.doc.rec.CategoryScaleRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.ValueScaleRec;
import com.tf.spreadsheet.doc.SpreadsheetDocument;
import com.tf.spreadsheet.doc.util.StringUtil;

/**
 * Writes the axes of one chart group (c:catAx, c:dateAx, c:valAx, c:serAx) in the CT_ schema
 * order. The axis in slot s of group g has the id axID[g * 3 + s], the ids the chart-type elements
 * of the group name; the category and series axes cross the value axis, the value axis crosses
 * the category axis.
 */
public class CalcDrawingChartAxisExporter extends ChartPartExporter {

    /**
     * Indexed by the record value masked with & 3, so any value maps to one of the four names.
     */
    private static final String[] TICK_MARKS = {"none", "in", "out", "cross"};
    private static final String[] LABEL_POSITIONS = {"none", "low", "high", "nextTo"};
    /**
     * Indexes 0 and 1 both give "days".
     */
    private static final String[] TIME_UNITS = {"days", "days", "months", "years"};

    private final int[] axID;
    private final SpreadsheetDocument sheet;
    private final IChartImageExporter imageExporter;
    /**
     * Current axis and slot, set by the loop in writeElement and read by writePartElement, so
     * writePartElement is only meaningful during that loop.
     */
    private ChartAxis axis;
    private int slot;

    public CalcDrawingChartAxisExporter(int[] axID, ChartDocument doc, ChartGroup chartGroup, SpreadsheetDocument sheet,
            IChartImageExporter imageExporter, PrintWriter pw) {
        super(doc, chartGroup, pw);
        this.axID = axID;
        this.sheet = sheet;
        this.imageExporter = imageExporter;
    }

    /**
     * Writes the group's axes, a series axis for 3-D and surface charts (whose chart-type elements
     * name a third id); a missing axis is written as a deleted one.
     */
    @Override
    public void writeElement() {
        // True when any format in the group is a 3-D non-pie chart, or a surface chart (type 10).
        boolean threeD = getGroupDoc().formats.stream().anyMatch(f -> f.is3D() && !f.isPie() || f.chartType == 10);
        for (slot = 0; slot < 3; slot++) {
            axis = getGroupDoc().getAxisGroup((byte) slot);
            if (slot == 2 && !threeD) {
                continue;
            }
            // A slot with no axis gets a placeholder marked deleted: a value scale in slot 1, a
            // category scale otherwise. The file still gets an axis with the id that the
            // chart-type elements point to.
            if (axis == null) {
                axis = new ChartAxis(getChartDoc(), (short) slot,
                        slot == 1 ? new ValueScaleRec() : new CategoryScaleRec(), null);
                axis.deleted = true;
            }
            // Slot 2 is always serAx. Otherwise valAx is chosen only when a value scale exists,
            // and dateAx only when an extension exists, so the branches below can use those
            // without null checks.
            if (slot == 2) {
                name = "serAx";
            } else if (axis.valueScale != null) {
                name = "valAx";
            } else {
                name = axis.extension != null && axis.extension.dateAxis ? "dateAx" : "catAx";
            }
            super.writeElement();
        }
    }

    /**
     * For example, group 1, slot 2 reads axID[5].
     */
    private int id(int s) {
        return axID[chartGroupIndex * 3 + s];
    }

    @Override
    protected void writePartElement() {
        pw.print("<c:axId val=\"" + id(slot) + "\"/>");
        writeScaling();
        pw.print("<c:delete val=\"" + (axis.deleted ? 1 : 0) + "\"/>");
        boolean secondary = chartGroupIndex > 0;
        // Without an explicit position, the value axis goes left and other axes bottom. In a
        // secondary group (index > 0) the value axis goes right and the category axis top.
        char pos = axis.position != 0 ? axis.position
                : slot == 1 ? (secondary ? 'r' : 'l') : (secondary && slot == 0 ? 't' : 'b');
        // Horizontal charts swap default positions for slots 0 and 1: l and b trade places, as do
        // r and t. For example, the primary value axis moves from 'l' to 'b'.
        if (getGroupDoc().isHorizontal() && axis.position == 0 && slot < 2) {
            pos = pos == 'l' ? 'b' : pos == 'b' ? 'l' : pos == 'r' ? 't' : 'r';
        }
        pw.print("<c:axPos val=\"" + pos + "\"/>");
        writeGridlines("majorGridlines", axis.majorGridlines);
        writeGridlines("minorGridlines", axis.minorGridlines);
        // When the book has no format manager or the index has no code, "General" is written.
        if (axis.numberFormat != null) {
            String code = sheet.getBook().formatStrMgr == null ? null
                    : sheet.getBook().formatStrMgr.getFormat(axis.numberFormat.index);
            pw.print("<c:numFmt formatCode=\"" + StringUtil.normalizeData(code != null ? code : "General")
                    + "\" sourceLinked=\"" + (axis.numberFormat.sourceLinked ? 1 : 0) + "\"/>");
        }
        if (axis.axisFormat != null) {
            pw.print("<c:majorTickMark val=\"" + TICK_MARKS[axis.axisFormat.majorTickType & 3] + "\"/>");
            pw.print("<c:minorTickMark val=\"" + TICK_MARKS[axis.axisFormat.minorTickType & 3] + "\"/>");
            pw.print("<c:tickLblPos val=\"" + LABEL_POSITIONS[axis.axisFormat.labelPosition & 3] + "\"/>");
        }
        LineFormatRec line = axis.axisLine == null ? null : axis.axisLine.lineFormat;
        // spPr is written only when isWritableShpaeProperties accepts the line format, which can
        // be null.
        if (XlsxWriteUtil.isWritableShpaeProperties(null, line)) {
            new CalcDrawingChartElementShapePropertiesExporter(imageExporter, null, line, getChartDoc(), getGroupDoc(),
                    sheet, pw).writeElement();
        }
        if (axis.textProperties != null) {
            new CalcDrawingChartTextPropertiesExporter("txPr", null, axis.textProperties, sheet, getChartDoc(),
                    getGroupDoc(), pw).writeElement();
        }
        // The value axis crosses slot 0's id; the category and series axes cross slot 1's id.
        pw.print("<c:crossAx val=\"" + id(slot == 1 ? 0 : 1) + "\"/>");
        writeCrosses();
        if ("valAx".equals(name)) {
            ChartAxis other = getGroupDoc().getAxisGroup((byte) (slot == 1 ? 0 : 1));
            // With no other axis, or no category scale on it, "between" is used.
            boolean between = other == null || other.categoryScale == null || other.categoryScale.crossBetween;
            pw.print("<c:crossBetween val=\"" + (between ? "between" : "midCat") + "\"/>");
            ValueScaleRec scale = axis.valueScale;
            // The value scale is non-null here, because valAx is only chosen when it exists. Units
            // are written only when not automatic.
            if (!scale.autoMajor) {
                pw.print("<c:majorUnit val=\"" + scale.majorUnit + "\"/>");
            }
            if (!scale.autoMinor) {
                pw.print("<c:minorUnit val=\"" + scale.minorUnit + "\"/>");
            }
        } else if ("dateAx".equals(name)) {
            pw.print("<c:auto val=\"1\"/>");
            pw.print("<c:lblOffset val=\"100\"/>");
            // The extension is non-null here, because dateAx requires it.
            if (!axis.extension.autoBase) {
                pw.print("<c:baseTimeUnit val=\"" + TIME_UNITS[axis.extension.baseUnit & 3] + "\"/>");
            }
        } else {
            // Reached by catAx and serAx; serAx gets only the skip values, and only when they are
            // above 1.
            CategoryScaleRec scale = axis.categoryScale;
            if ("catAx".equals(name)) {
                pw.print("<c:auto val=\"1\"/>");
                pw.print("<c:lblAlgn val=\"ctr\"/>");
                pw.print("<c:lblOffset val=\"100\"/>");
            }
            if (scale != null && scale.tickLabelSkip > 1) {
                pw.print("<c:tickLblSkip val=\"" + scale.tickLabelSkip + "\"/>");
            }
            if (scale != null && scale.tickMarkSkip > 1) {
                pw.print("<c:tickMarkSkip val=\"" + scale.tickMarkSkip + "\"/>");
            }
            if ("catAx".equals(name)) {
                pw.print("<c:noMultiLvlLbl val=\"0\"/>");
            }
        }
    }

    /**
     * Writes logBase, orientation, max and min in that order, each bound only when it is not
     * automatic.
     */
    private void writeScaling() {
        pw.print("<c:scaling>");
        ValueScaleRec scale = axis.valueScale;
        if (scale != null && scale.logScale) {
            pw.print("<c:logBase val=\"" + scale.logBase + "\"/>");
        }
        pw.print("<c:orientation val=\"" + (axis.isReversed() ? "maxMin" : "minMax") + "\"/>");
        if (scale != null && !scale.autoMax) {
            pw.print("<c:max val=\"" + scale.max + "\"/>");
        }
        if (scale != null && !scale.autoMin) {
            pw.print("<c:min val=\"" + scale.min + "\"/>");
        }
        pw.print("</c:scaling>");
    }

    private void writeGridlines(String tag, ChartLineSpec lines) {
        if (lines != null) {
            pw.print("<c:" + tag + ">");
            if (XlsxWriteUtil.isWritableShpaeProperties(null, lines.lineFormat)) {
                new CalcDrawingChartElementShapePropertiesExporter(null, null, lines.lineFormat, getChartDoc(),
                        getGroupDoc(), sheet, pw).writeElement();
            }
            pw.print("</c:" + tag + ">");
        }
    }

    /** Where this axis crosses the other one, from the other axis' scale. */
    private void writeCrosses() {
        // Checks in order: crossing at max, then an explicit value-scale cross value, then a
        // category cross value above 1. If none applies, "autoZero" is used.
        ChartAxis other = getGroupDoc().getAxisGroup((byte) (slot == 1 ? 0 : 1));
        String crosses = "autoZero";
        if (other != null && other.getScale() != null && other.getScale().crossesAtMax) {
            crosses = "max";
        } else if (other != null && other.valueScale != null && !other.valueScale.autoCross) {
            pw.print("<c:crossesAt val=\"" + other.valueScale.crossValue + "\"/>");
            // crossesAt takes the place of crosses, so the method returns without writing a
            // crosses element.
            return;
        } else if (other != null && other.categoryScale != null && !other.categoryScale.autoCross
                && other.categoryScale.crossValue > 1) {
            pw.print("<c:crossesAt val=\"" + other.categoryScale.crossValue + "\"/>");
            return;
        }
        pw.print("<c:crosses val=\"" + crosses + "\"/>");
    }
}
