/*
 * Writes the body of one bar or area chart-type element for a single chart format.
 * writePartElement emits the settings in schema order: barDir (bars only), grouping and
 * varyColors, then the series through writeSeriesData, then drop lines for areas or gap and
 * overlap for bars, gapDepth, shape, and last the axis ids. The axis ids come from an array shared
 * with the axis exporter.
 */
package com.tf.calc.filter.xlsx.write;

import java.io.PrintWriter;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartLeaderLines;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * Writes a c:barChart, c:bar3DChart, c:areaChart or c:area3DChart element (types 0, 1, 6 and 7) in
 * the CT_ schema order, its series with dPt and dLbls before trendline and errBars.
 */
public class CalcDrawingBarChartExporter extends CalcDrawingChartTypeExporter {

    /**
     * Three ids per chart group; this group's ids start at chartGroupIndex * 3.
     */
    private final int[] axID;

    public CalcDrawingBarChartExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter, int[] axID,
            ChartDocument doc, ChartFormat chartFormat, ChartGroup chartGroup,
            SpreadsheetDocument sheet, PrintWriter pw) {
        super(formulaProvider, imageExporter, doc, chartFormat, chartGroup, sheet, pw);
        this.axID = axID;
        // Records the bar direction up front so that isHorizontalbar() can pick "bar" or "col"
        // later.
        if (chartFormat.typeInfo instanceof BarDirectionType) {
            setBarDirection((BarDirectionType) chartFormat.typeInfo);
        }
    }

    private boolean isArea() {
        byte type = getChartFormat().chartType;
        return type == 6 || type == 7;
    }

    @Override
    protected void writePartElement() {
        ChartFormat format = getChartFormat();
        BarDirectionType bar = format.typeInfo instanceof BarDirectionType ? (BarDirectionType) format.typeInfo : null;
        ChartGrouping grouping = format.typeInfo instanceof ChartGrouping ? (ChartGrouping) format.typeInfo : null;

        if (!isArea()) {
            pw.print("<c:barDir val=\"" + (isHorizontalbar() ? "bar" : "col") + "\"/>");
        }
        // Areas default to "standard" and bars to "clustered". Percent is tested before stacked,
        // so a grouping that reports both is written as "percentStacked".
        String group = isArea() ? "standard" : "clustered";
        if (grouping != null && grouping.isPercent()) {
            group = "percentStacked";
        } else if (grouping != null && grouping.isStacked()) {
            group = "stacked";
        }
        pw.print("<c:grouping val=\"" + group + "\"/>");
        pw.print("<c:varyColors val=\"" + (format.varyColors.isEnabled() ? 1 : 0) + "\"/>");
        writeSeriesData();
        if (isArea()) {
            ChartLeaderLines dropLines = format.dropLines;
            if (dropLines != null) {
                pw.print("<c:dropLines>");
                new CalcDrawingChartElementShapePropertiesExporter(null, null, dropLines.lines, getChartDoc(),
                        getGroupDoc(), getSheet(), pw).writeElement();
                pw.print("</c:dropLines>");
            }
        } else if (bar != null) {
            pw.print("<c:gapWidth val=\"" + bar.gapWidth + "\"/>");
            // Overlap is left out for 3-D charts and when it is zero.
            if (!is3DChart() && bar.overlap != 0) {
                pw.print("<c:overlap val=\"" + bar.overlap + "\"/>");
            }
        }
        if (is3DChart() && format.view3D != null) {
            pw.print("<c:gapDepth val=\"" + format.view3D.gapDepth + "\"/>");
        }
        if (!isArea()) {
            // Written only for bars; area charts get no shape element.
            writeSeriesShapeSytle();
        }
        // Takes two ids per group for 2-D and three for 3-D. For example, group 1 of a 3-D chart
        // writes axID[3], axID[4] and axID[5].
        int start = chartGroupIndex * 3;
        for (int i = start; i < start + (is3DChart() ? 3 : 2); i++) {
            pw.print("<c:axId val=\"" + axID[i] + "\"/>");
        }
    }

    @Override
    protected void writeSeriesData() {
        int formatIndex = getChartFormatIndex();
        for (int i = 0; i < getChartDoc().seriesList.series.size(); i++) {
            ChartSeries series = getChartDoc().seriesList.series.get(i);
            // Only series that point to this chart format belong to this element; the rest are
            // skipped.
            if (series.chartFormatRef.index != formatIndex) {
                continue;
            }
            // Both idx and order use the series' own index, not its position i in the list.
            int seriesID = series.getIndex();
            pw.print("<c:ser>");
            pw.print("<c:idx val=\"" + seriesID + "\"/>");
            pw.print("<c:order val=\"" + seriesID + "\"/>");
            writeSeriesText(series);
            writeSeriesShapeProperties(series, seriesID, false);
            // invertIfNegative is only written for bars whose series area format has it set.
            if (!isArea() && series.seriesFormat.area != null && series.seriesFormat.area.invertIfNegative) {
                pw.print("<c:invertIfNegative val=\"1\"/>");
            }
            // Data points take the series index, while labels, trendlines, error bars, categories
            // and values take the list position i.
            writeDataPoint(series, seriesID);
            writeSeriesLables(series, i);
            writeTrendLine(series, i);
            writeErrorBars(series, i);
            writeSeriesCategory(series, i);
            writeSeriesValues(series, i);
            pw.print("</c:ser>");
        }
    }
}
