package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.CategoryScaleRec;
import com.tf.cvchart.doc.rec.MarkerFormat;
import com.tf.cvchart.doc.rec.ValueScaleRec;
import com.tf.cvchart.doc.rec.charttype.ChartTypeInfo;

/**
 * Base of the chart-type actions (c:barChart, c:lineChart, ...; CT_*Chart of ECMA-376 part 1
 * §21.2.2). One chart-type element becomes one ChartFormat: the format is placed in a chart group
 * by AxisInformation.setChartGroupFormatIndex, numbered with the document-wide order the series
 * link to (AxisInformation.chartOrder), and given its ChartTypeInfo. When the element ends, the
 * theme defaults of the chart style are filled in for the series the part left at their defaults.
 */
abstract class ChartTypeTagAction extends ChartTagAction {

    /** Default-style pass for areas: bars, areas, pies, surfaces, bubbles. */
    static final int FILLS = 0;
    /** Default-style pass for lines and markers: lines, scatter, radar, stock. */
    static final int LINES_MARKERS = 1;

    ChartTypeTagAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    /**
     * Starts the chart format of one chart-type element and makes it the current one.
     *
     * @param chartType type code (ChartFormat.BAR ...)
     * @param is3d whether the element is a 3-D chart type
     * @param typeInfo the type record (BarDirectionType, ChartGrouping, LeaderLinesChartType ...)
     * @param barDirection c:barDir of a bar chart ("col" or "bar"), null for other types
     */
    final ChartFormat beginFormat(byte chartType, boolean is3d, ChartTypeInfo typeInfo, String barDirection) {
        AxisInformation ai = info();
        ChartDocument doc = doc();
        ai.is3d = is3d;

        // This is counted before the new format is added, so the count becomes its order; with two
        // formats already read, the new one gets order 2.
        int existingFormats = countFormats();
        // The first chart-type element of the part creates the group and its plot-area frame.
        if (doc.groups.isEmpty()) {
            ChartGroup group = importer.addNewChartGroup();
            importer.initPlotAreaFrame(group);
        } else if (existingFormats == 0 && (!is3d || !hasAxes(chartType))) {
            // c:view3D made floor and wall holders for a 3-D chart with axes; a 2-D chart or a
            // pie has none, and a 2-D chart's axes must find the slots empty.
            ChartGroup first = doc.getChartGroup(0);
            first.setAxisGroup((byte) 0, null);
            first.setAxisGroup((byte) 1, null);
            // A 3-D pie keeps doc.view3D and the frame; only a 2-D chart drops the 3-D view.
            if (!is3d) {
                importer.initPlotAreaFrame(first);
                doc.view3D = null;
            }
        }

        // This must run before the group lookup below, because it picks currentChartGroupIndex.
        ai.setChartGroupFormatIndex(chartType, barDirection);

        ChartFormat format = new ChartFormat(doc);
        format.chartType = chartType;
        format.typeInfo = typeInfo;
        format.order = (short) existingFormats;
        format.defaultPoint = new DataPointFormat(doc);
        if (is3d) {
            format.view3D = importer.create3DRec(chartType);
            // The document-wide view comes from the first 3-D format only; later ones keep theirs
            // per format.
            if (doc.view3D == null) {
                doc.view3D = format.view3D;
            }
        }

        ChartGroup group = doc.getChartGroup(ai.currentChartGroupIndex);
        group.addChartFormat(format);
        // Called after the format is added; slots the axes already fill are left alone.
        if (is3d && hasAxes(chartType)) {
            ensureWallHolders(doc, group);
        }

        // currentFormat() looks formats up by chartOrder, so it returns this new format only from
        // here on.
        ai.chartOrder = format.order;
        // Chart-wide series defaults; the style elements (scatterStyle, radarStyle, marker,
        // smooth) of this chart type change them.
        ai.chartMarkerVisible = true;
        ai.chartLineVisible = true;
        ai.chartLineSmooth = false;
        return format;
    }

    /**
     * Runs the default-style pass of the chart style (c:style) for the series of this part. Series
     * and points with explicit formatting keep it.
     */
    final void endFormat(int pass) {
        // Nothing to style when no chart format was begun.
        if (currentFormat() == null) {
            return;
        }
        if (pass == LINES_MARKERS) {
            // Markers are filled in first, because the line pass below reads every series' marker.
            ensureMarkers();
            if (!info().chartLineVisible) {
                hideDefaultLines();
            }
            importer.applyDefaultStyleToDataPoints_Lines_Markers();
        } else if (info().is3d) {
            importer.applyDefaultStyleToDataPoints_Fills3D();
        } else {
            importer.applyDefaultStyleToDataPoints_Fills2D();
        }
    }

    /** Pies, doughnuts and pie-of-pie charts have no axes (and no floor or walls). */
    static boolean hasAxes(byte chartType) {
        return chartType != ChartFormat.PIE && chartType != ChartFormat.DOUGHNUT && chartType != ChartFormat.OF_PIE;
    }

    /** Number of chart formats in all groups. */
    final int countFormats() {
        int count = 0;
        for (ChartGroup group : doc().groups) {
            count += group.formats.size();
        }
        return count;
    }

    /**
     * Series whose marker was switched off (chart-wide c:marker val="0", or a style without
     * markers) get an explicit "no marker" (style 0), so the line pass can read every series'
     * marker.
     */
    private void ensureMarkers() {
        // Covers every series in the document, not only those of the current chart format.
        for (int i = 0; i < doc().getSeriesCount(); i++) {
            DataPointFormat format = doc().getSeries(i).seriesFormat;
            if (format.marker == null) {
                format.marker = new MarkerFormat();
                format.marker.automatic = false;
                format.marker.noLine = true;
                format.marker.noFill = true;
            }
        }
    }

    /**
     * A scatter style without lines ("marker", "none"): the series of the current chart format
     * whose line the part left at its default draw no line.
     */
    private void hideDefaultLines() {
        short order = info().chartOrder;
        for (int i = 0; i < doc().getSeriesCount(); i++) {
            ChartSeries series = doc().getSeries(i);
            // Only series linked to the current chart format are touched.
            if (series.chartFormatRef.index != order) {
                continue;
            }
            DataPointFormat format = series.seriesFormat;
            if (format.line == null) {
                format.line = new LineFormatRec();
            }
            // A line the part set explicitly stays as it is.
            if (format.line.isDefault()) {
                format.line.setNone();
                format.line.automatic = false;
            }
        }
    }

    /**
     * A 3-D chart keeps its floor and wall formats in its category (walls) and value (floor) axis
     * slots; c:floor / c:backWall come before the axes, so the slots hold empty axes until the
     * real ones take their formats over (TagAxIdAction).
     */
    static void ensureWallHolders(ChartDocument doc, ChartGroup group) {
        if (group.getAxisGroup((byte) 0) == null) {
            group.setAxisGroup((byte) 0, new ChartAxis(doc, ChartAxis.CATEGORY, new CategoryScaleRec(), null));
        }
        if (group.getAxisGroup((byte) 1) == null) {
            group.setAxisGroup((byte) 1, new ChartAxis(doc, ChartAxis.VALUE, new ValueScaleRec(), null));
        }
    }
}
