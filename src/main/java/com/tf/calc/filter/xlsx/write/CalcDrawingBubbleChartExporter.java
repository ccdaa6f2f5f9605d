/*
 * Writes the per-group body of an OOXML chart (c: elements) for scatter, radar and bubble groups,
 * picking the variant from the type code returned by XlsxWriteUtil.getChartType. writePartElement
 * fixes the sequence: the style element, varyColors, one ser element per series of this group,
 * bubble scale and negative-bubble settings, then two axis ids. Several steps recheck the type
 * code and return early, so each variant emits only its own elements. All output goes directly to
 * the shared PrintWriter, so the call order is the order of the XML.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.DataPointFormat;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.BubbleFormat;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.cvchart.doc.rec.charttype.BubbleChartType;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

import java.io.PrintWriter;
import java.util.ArrayList;

public class CalcDrawingBubbleChartExporter extends CalcDrawingChartTypeExporter {

    /**
     * @param compiler
     * @param imgEx
     * @param axID
     * @param chartDoc
     * @param chartFormat
     * @param chartGroup
     * @param sheetDoc
     * @param pw
     */
    public CalcDrawingBubbleChartExporter(IFormulaProvider compiler, IChartImageExporter imgEx, int[] axID, ChartDocument chartDoc, ChartFormat chartFormat,
            ChartGroup chartGroup, SpreadsheetDocument sheetDoc, PrintWriter pw) {
        super(compiler, imgEx, chartDoc, chartFormat, chartGroup, sheetDoc, pw);
        this.axID = axID;
    }

    /**
     * Axis ids for all chart groups, laid out three per group; only the first two of a group's
     * slots are written.
     */
    private int[] axID;

    /**
     * Writes the two axis ids of this chart group; each group owns three slots in axID.
     */
    private void writeAxisIDInSeriesData() {
        // Example: chartGroupIndex 1 gives startIndex 3, so axID[3] and axID[4] are printed; the
        // array must hold at least startIndex + 2 entries.
        final int startIndex = this.chartGroupIndex * 3;
        final int insertCount = 2;
        for (int i = startIndex; i < startIndex + insertCount; i++) {
            pw.print("<c:axId val=\"" + this.axID[i] + "\"/>");
        }
    }

    @Override
    protected void writePartElement() {
        // Only one style call emits anything for a given type (radar for 9 or 14, scatter for 5),
        // and bubbleScale/showNegBubbles are skipped for those same types; keep this sequence,
        // since chart XML children are order-sensitive.
        writeRadarStyle();
        writeScatterStyle();

        writeVaryColorsbyPoint();
        writeSeriesData(); // (ser element)
        writeBubbleScale();
        writeshowNegBubbles();

        writeAxisIDInSeriesData();
    }

    private void writeBubbleScale()// bubble scale
    {
        int type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        // Types 5, 9 and 14 have no bubble settings; every other type falls through to the cast
        // below.
        if (type == 5 || type == 9
            || type == 14) {

            return;
        }

        // Precondition: for any type reaching here, typeInfo must be a BubbleChartType, otherwise
        // the cast throws ClassCastException.
        BubbleChartType cType = (BubbleChartType) getChartFormat().typeInfo;
        // The (int) cast truncates any fractional scale, e.g. 99.7 is written as 99.
        pw.print("<c:bubbleScale val=\"" + (int) cType.bubbleScale + "\"/>");
    }

    private void writeshowNegBubbles()// shownegative bubbles
    {
        int type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        if (type == 5 || type == 9
            || type == 14) {

            return;
        }
        BubbleChartType cType = (BubbleChartType) getChartFormat().typeInfo;

        // False writes nothing rather than val="0".
        if (cType.showNegBubbles) {
            pw.print("<c:showNegBubbles val=\"1\"/>");
        }

        // sizeRepresents follows showNegBubbles in the schema. When it is 2, "w" is written; for
        // any other value nothing is written.
        if (cType.sizeRepresents == 2)// axis
        {
            pw.print("<c:sizeRepresents val=\"w\"/>");
        }
    }

    @Override
    protected void writeSeriesData() {
        // Holds the series of every group in the document, so the loop below filters by chart
        // format index.
        ArrayList series = getChartDoc().seriesList.series;
        int groupIndex = getChartFormatIndex();

        for (int i = 0; i < series.size(); i++) {
            ChartSeries currentSeries = (ChartSeries) series.get(i);
            // Only series whose chartFormatRef points at this group are written; the rest are
            // skipped but still advance i.
            if (currentSeries.chartFormatRef.index == groupIndex) {
                // idx is written as i, the position in the document-wide list, while order comes
                // from the series itself; shape, marker and data-point writers get order, whereas
                // labels, values and bubble sizes get i.
                int order = currentSeries.getIndex();

                // Start ser element
                pw.print("<c:ser>");
                // Serise Index
                pw.print("<c:idx val=\"" + i + "\"/>");
                // Serise Order
                pw.print("<c:order val=\"" + order + "\"/>");

                // Writes the series text
                writeSeriesText(currentSeries);

                // write spPr
                writeSeriesShapeProperties(currentSeries, order);

                // write marker
                writeSeriesMarker(currentSeries, order);

                // write dPt
                writeDataPoint(currentSeries, order);

                // labels
                writeSeriesLables(currentSeries, i);
                // trendline
                writeTrendLine(currentSeries, i);
                // <c:errBars>
                writeErrorBars(currentSeries, i);

                // category
                writeSeriesCategory(currentSeries, i);
                // values
                writeSeriesValues(currentSeries, i);

                // bubble size
                writeBubbleSize(currentSeries, i);
                // bubble3D
                writeBubble3D(currentSeries, i);
                // smooth Line values
                writeSmoothLineValues();

                // End ser element
                pw.print("</c:ser>");
            }
        }
    }

    /**
     * write bubbleSize
     * 
     * @param series
     * @param index
     */
    private void writeBubbleSize(ChartSeries series, int index) {
        // Same early exit as the bubble scale: scatter and radar series carry no bubbleSize
        // element.
        int type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        if (type == 5 || type == 9
            || type == 14) {

            return;
        }
        // A series without a bubble block writes no bubbleSize at all; otherwise sizes are looked
        // up by the series' document-wide position and written as a literal or a formula
        // reference.
        SeriesDataBlock cve = series.bubbleBlock;
        // local data
        if (cve != null) {
            writeNumberLiteralOrReference("bubbleSize", getChartDoc().getBubbleSizes(index), cve.formulaTokens, cve.formatIndex);

        }

    }

    /**
     * write bubble3D; the series setting is used when present, else the chart format's.
     * 
     * @param series
     * @param index
     */
    private void writeBubble3D(ChartSeries series, int index) {
        int type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        if (type == 5 || type == 9
            || type == 14) {

            return;
        }
        // Either the chart's default point or the series format being 3D is enough; a series whose
        // bubble is not 3D does not clear a chart-level true.
        boolean bubble3D = false;
        DataPointFormat chartDataFormat = getChartFormat().defaultPoint;
        if (chartDataFormat != null) {
            BubbleFormat chartBubbleFormat = chartDataFormat.bubble;
            if (chartBubbleFormat != null && chartBubbleFormat.is3D()) {
                bubble3D = true;
            }
        }
        DataPointFormat seriesDataFormat = series == null ? null : series.seriesFormat;
        BubbleFormat seriesBubbleFormat = seriesDataFormat == null ? null : seriesDataFormat.bubble;
        if (seriesBubbleFormat != null && seriesBubbleFormat.is3D()) {
            bubble3D = true;
        }
        // Only the true case is written; absence of the element leaves the reader's default.
        if (bubble3D) {
            pw.print("<c:bubble3D val=\"1\" />");
        }
    }

    protected void writeSeriesShapeProperties(ChartSeries series, int seriesIndex) {
        ChartDocument chartDoc = getChartDoc();
        // Precondition: series.seriesFormat and series.categoryFormat must be non-null, as they
        // are dereferenced without checks.
        AreaFormatRec af = series.seriesFormat.area;
        LineFormatRec lf = series.seriesFormat.line;
        FillEffectFormat fillEffect = series.seriesFormat.fillEffect;
        boolean useShadow = series.seriesFormat.hasShadow();

        int styleIndex = 0;
        // Guards the modulo against division by zero; with pointCount 0 the style index stays 0.
        // Example: seriesIndex 7 and pointCount 3 give styleIndex 1.
        if (series.categoryFormat.pointCount != 0) {
            styleIndex = seriesIndex % series.categoryFormat.pointCount;
        }

        // Types 11 and 14 are drawn with filled areas and an outline; every other type is treated
        // as a line series.
        if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 11
            || XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 14) {
            // series area format
            if (af == null || af.automatic) {

                // An absent or automatic area is replaced by a default chosen from the series and
                // style index, and the varyColors flag.
                af = CalcDefaultShapePropertiesManager.getDefaultSeriesAreaFormat(seriesIndex, styleIndex,
                        getChartFormat().varyColors.isEnabled());
            }
            if (lf == null || lf.automatic) {
                lf = CalcDefaultShapePropertiesManager.getDefaultSeriesOutLineFormat();
            }
        } else {
            // series line format
            if (lf == null || lf.automatic) {
                // For line-style series only the line gets a default; the area is kept as the
                // series supplies it.
                lf = CalcDefaultShapePropertiesManager.getDefaultLineChartSeriesLineFormat(seriesIndex, styleIndex, false);
            }
            // In scatter group 26 the area is dropped and the line pattern set to 5; this
            // assignment changes whichever record lf refers to, which is the series' own record
            // when it was not automatic.
            if (XlsxWriteUtil.getDifferentiateScatterGroup(getChartFormat()) == 26) {
                af = null;
                lf.pattern = 5;
            }
        }
        // The element exporter receives the resolved area and line formats, then shadow and fill
        // effect are applied before writeElement emits spPr.
        CalcDrawingChartElementShapePropertiesExporter se = new CalcDrawingChartElementShapePropertiesExporter(getImageExporter(), af, lf,
                chartDoc, getGroupDoc(), getSheet(), pw);

        if (useShadow) {
            se.setShadow(true);
        }
        se.setFillEffectFormat(fillEffect);
        se.writeElement();
    }

    /**
     * write yVal
     * 
     * @param series
     * @param index
     */
    private void writeSeriesYValues(ChartSeries series, int index) {
        int type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        // Radar types (9, 14) name their value element val; the other types use yVal.
        if (type == 9
            || type == 14) {

            writeSeriesValuesData(series, index, "val");

        } else {
            writeSeriesValuesData(series, index, "yVal");
        }
    }

    /**
     * write xVal
     * 
     * @param series
     * @param index
     */
    private void writeSeriesXValues(ChartSeries series, int index) {
        // Scatter (5) and bubble (11) series take their x values as xVal; radar has none.
        if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 5
            || XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 11) {
            // Scatter and bubble series write their categories as xVal; other types write no x
            // values here.
            writeSeriesCategoryData(series, index, "xVal");
        }
    }

    private void writeSmoothLineValues() {
        // Only scatter groups 27 and 28, the ones writeScatterStyle maps to smoothMarker and
        // smooth, get smooth set to 1.
        if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 5) {
            ChartFormat chartFormat = getChartFormat();
            if (chartFormat != null) {
                byte ex = XlsxWriteUtil.getDifferentiateScatterGroup(chartFormat);
                if (ex == 27
                    || ex == 28) {
                    pw.print("<c:smooth val=\"1\"/>");
                }
            }
        }
    }

    @Override
    protected void writeSeriesValues(ChartSeries series, int index) {

        // x values must precede y values, so the two calls cannot be swapped.
        writeSeriesXValues(series, index);
        writeSeriesYValues(series, index);
    }

    private void writeVaryColorsbyPoint()// varyColors
    {
        int type = XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc());
        // Only type 11 writes varyColors here, and only when enabled.
        if (type == 11) {
            if (getChartFormat().varyColors.isEnabled()) {
                pw.print(" <c:varyColors val=\"1\"/>");
            }
        }
    }

    private void writeRadarStyle()// radarStyle
    {
        if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 9
            || XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 14) {

            // Default when the radar group code matches no case.
            String val = "standard";

            ChartFormat chartFormat = getChartFormat();
            if (chartFormat != null) {
                byte ex = XlsxWriteUtil.getDifferentiateRadarGroup(chartFormat, getGroupDoc());
                // Codes 39 and 40 both give marker, 41 gives filled, and any other code keeps
                // standard.
                switch (ex) {
                    case 39:
                        val = "marker";
                        break;
                    case 41:
                        val = "filled";
                        break;
                    case 40:
                        val = "marker";
                        break;

                }

            }

            pw.print("<c:radarStyle val=\"" + val + "\"/>");
        }
    }

    private void writeScatterStyle() {
        if (XlsxWriteUtil.getChartType(getChartFormat(), getGroupDoc()) == 5) {

            // Fallback for unlisted codes, the same as codes 26 and 29.
            String val = "lineMarker";
            ChartFormat chartFormat = getChartFormat();
            if (chartFormat != null) {
                byte ex = XlsxWriteUtil.getDifferentiateScatterGroup(chartFormat);
                // Mapping: 26 and 29 give lineMarker, 27 smoothMarker, 28 smooth, 30 line; any
                // other code keeps the default.
                switch (ex) {
                    case 26:
                        val = "lineMarker";
                        break;
                    case 27:
                        val = "smoothMarker";
                        break;
                    case 28:
                        val = "smooth";
                        break;
                    case 29:
                        val = "lineMarker";
                        break;
                    case 30:
                        val = "line";
                        break;

                    default:
                        break;
                }

            }
            // Written even when chartFormat is null, using the default lineMarker.
            pw.print("<c:scatterStyle val=\"" + val + "\"/>");
        }
    }
}
