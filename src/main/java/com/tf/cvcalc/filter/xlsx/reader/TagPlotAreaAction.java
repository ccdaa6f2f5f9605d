package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDataPoint;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartTextDoc;
import com.tf.cvchart.doc.DataPointFormat;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:plotArea</b>: the chart types with their series, the axes, the data table and
 * the plot-area frame. When it ends: the series are put in drawing order (c:order; the data labels
 * follow their series) and numbered by their position, each axis' c:crossesAt value is moved to the
 * scale of the axis it crosses, and the data-label flags that every series shows become chart-wide.
 */
class TagPlotAreaAction extends ChartTagAction {

    TagPlotAreaAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Layout state starts fresh for each plot area, before its children are read.
        info().initializeLayout();
    }

    @Override
    public void end(String tagName) {
        // Without a chart group there are no series or axes to order.
        if (doc().groups.isEmpty()) {
            return;
        }
        // Order matters. Renumbering gives each series its position, so it must follow the sort,
        // and the label adjustment then sees the final series.
        sortSeries();
        renumberSeries();
        moveCrossValues();
        importer.adjustVisibleEntireDataLabel();
    }

    /** Sorts the series by c:order and points the data labels at the new positions. */
    private void sortSeries() {
        // This copy keeps the old order in case adjustSeriesOrder reorders the list in place.
        ArrayList<ChartSeries> before = new ArrayList<>(doc().seriesList.series);
        importer.adjustSeriesOrder();
        ArrayList<ChartSeries> after = doc().seriesList.series;
        // If the order is unchanged, the label links already point at the right series.
        if (before.equals(after)) {
            return;
        }
        for (ChartTextDoc label : doc().seriesList.labels) {
            // Only labels of link type 4 have their series index remapped.
            if (label.linkFormat == null || label.linkFormat.linkType != 4) {
                continue;
            }
            int old = label.linkFormat.seriesIndex;
            // An index outside the old list, or a series no longer found, leaves the label as it
            // was. Example: old order A,B,C and new order C,A,B turn a label at 0 (A) into 1.
            if (old >= 0 && old < before.size()) {
                int now = after.indexOf(before.get(old));
                if (now >= 0) {
                    label.linkFormat.seriesIndex = (short) now;
                }
            }
        }
    }

    /**
     * While the part is read a series is known by its c:idx (its cached values, points, error bars
     * and trend lines refer to it so); the model numbers the series by their position. Gaps and
     * out-of-order indices (a series deleted in the writing application) are closed here.
     */
    private void renumberSeries() {
        ArrayList<ChartSeries> list = doc().seriesList.series;
        HashMap<Short, Short> positions = new HashMap<>();
        boolean changed = false;
        // This maps c:idx to position. Example: indices 0,2,3 give {0→0, 2→1, 3→2} and changed =
        // true.
        for (int pos = 0; pos < list.size(); pos++) {
            short idx = list.get(pos).getIndex();
            positions.put(idx, (short) pos);
            changed |= idx != pos;
        }
        // If every index already equals its position, nothing refers to a stale number.
        if (!changed) {
            return;
        }
        ChartDataSheet data = doc().chartDataSheet;
        ChartDataPoint[][][] rows = null;
        if (data != null) {
            // The rows go into new arrays, so no row is overwritten before it is read by its old
            // index.
            rows = new ChartDataPoint[data.values.length][][];
            for (int type = 0; type < data.values.length; type++) {
                if (data.values[type] != null) {
                    // Each array has room for every position and is never shorter than before.
                    // Rows of indices without a series are not copied.
                    rows[type] = new ChartDataPoint[Math.max(list.size(), data.values[type].length)][];
                }
            }
        }
        for (int pos = 0; pos < list.size(); pos++) {
            ChartSeries series = list.get(pos);
            short idx = series.getIndex();
            if (rows != null) {
                for (int type = 0; type < rows.length; type++) {
                    if (rows[type] != null) {
                        // The old row is still looked up by c:idx, which is why data.values is
                        // only replaced afterwards.
                        rows[type][pos] = data.getRow((byte) type, idx);
                    }
                }
            }
            // Point formats repeat the series index, so they are renumbered with it.
            series.seriesFormat.indexRec.seriesIndex = (short) pos;
            for (DataPointFormat point : series.dataPoints) {
                point.indexRec.seriesIndex = (short) pos;
            }
        }
        if (data != null) {
            // The new rows are swapped in only after every series has read its old row.
            data.values = rows;
        }
        for (ChartSeries errorBar : doc().seriesList.errorBars) {
            // Error bars and trend lines name their series by c:idx. An index with no series keeps
            // its old value.
            Short pos = positions.get(errorBar.errorBarOf);
            if (pos != null) {
                errorBar.errorBarOf = pos;
            }
        }
        for (ChartSeries trendLine : doc().seriesList.trendLines) {
            Short pos = positions.get(trendLine.trendLineOf);
            if (pos != null) {
                trendLine.trendLineOf = pos;
            }
        }
    }

    /**
     * c:crossesAt on axis A says where A crosses its crossing axis B, in B's units; the model keeps
     * that crossing point on B's scale. The two axes of a group cross each other, so B's c:crossAx
     * names A's id, under which TagCrossesAtAction kept the value.
     */
    private void moveCrossValues() {
        AxisInformation ai = info();
        for (ChartGroup group : doc().groups) {
            // These are axes 0 and 1 of the group. A group missing either has no crossing pair.
            ChartAxis first = group.getAxisGroup((byte) 0);
            ChartAxis second = group.getAxisGroup((byte) 1);
            if (first == null || second == null) {
                continue;
            }
            // Each call writes the value kept under the other axis' id onto this axis' scale.
            moveCrossValue(ai, second);
            moveCrossValue(ai, first);
        }
    }

    private static void moveCrossValue(AxisInformation ai, ChartAxis crossed) {
        Integer crossingId = ai.axisCrossAxIdMap.get(crossed);
        Double value = crossingId != null ? ai.axisCrossValueMap.get(crossingId) : null;
        if (value == null) {
            return;
        }
        // An explicit crossing point replaces the automatic one. A value axis takes the number as
        // it is.
        if (crossed.valueScale != null) {
            crossed.valueScale.crossValue = value;
            crossed.valueScale.autoCross = false;
        } else if (crossed.categoryScale != null) {
            // A category axis takes a category number of at least 1. Example: 2.6 gives 3, and 0
            // or a negative value gives 1.
            crossed.categoryScale.crossValue = (short) Math.max(1, Math.round(value));
            crossed.categoryScale.autoCross = false;
        }
    }
}
