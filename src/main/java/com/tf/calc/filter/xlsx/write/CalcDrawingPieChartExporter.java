/*
 * Writes the body of one pie, doughnut or of-pie chart-type element for a single format.
 * writePartElement writes ofPieType (of-pie only) and varyColors, then the series through
 * writeSeriesData, then either the of-pie split settings or the first slice angle and hole size.
 * No axis ids are written.
 */
package com.tf.calc.filter.xlsx.write;

import java.io.PrintWriter;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;
import com.tf.cvchart.doc.rec.charttype.LeaderLinesChartType;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * Writes a c:pieChart, c:pie3DChart, c:doughnutChart or c:ofPieChart element (types 4, 8 and 15)
 * in the CT_ schema order; pies have no axes.
 */
public class CalcDrawingPieChartExporter extends CalcDrawingChartTypeExporter {

    /**
     * Indexed by splitType & 3, so any value stays within the array.
     */
    private static final String[] SPLIT_TYPES = {"pos", "val", "percent", "cust"};

    public CalcDrawingPieChartExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter,
            ChartDocument doc, ChartFormat chartFormat, ChartGroup chartGroup, SpreadsheetDocument sheet,
            PrintWriter pw) {
        super(formulaProvider, imageExporter, doc, chartFormat, chartGroup, sheet, pw);
    }

    @Override
    protected void writePartElement() {
        ChartFormat format = getChartFormat();
        // When the format has no pie type info, a new default object is used instead, so its
        // fields can still be read.
        LeaderLinesChartType pie = format.typeInfo instanceof LeaderLinesChartType
                ? (LeaderLinesChartType) format.typeInfo : new LeaderLinesChartType();
        // Only ChartTypeProps type info counts as an of-pie chart.
        ChartTypeProps ofPie = pie instanceof ChartTypeProps ? (ChartTypeProps) pie : null;

        if (ofPie != null) {
            // ofPieType 1 gives "bar"; any other value gives "pie".
            pw.print("<c:ofPieType val=\"" + (ofPie.ofPieType == 1 ? "bar" : "pie") + "\"/>");
        }
        pw.print("<c:varyColors val=\"" + (format.varyColors.isEnabled() ? 1 : 0) + "\"/>");
        writeSeriesData();
        if (ofPie != null) {
            pw.print("<c:gapWidth val=\"" + ofPie.gapWidth + "\"/>");
            pw.print("<c:splitType val=\"" + SPLIT_TYPES[ofPie.splitType & 3] + "\"/>");
            // A position split writes splitPos, a value or percent split writes that number as
            // splitPos, and a custom split writes no splitPos.
            if (ofPie.splitType == ChartTypeProps.SPLIT_POSITION) {
                pw.print("<c:splitPos val=\"" + ofPie.splitPos + "\"/>");
            } else if (ofPie.splitType != ChartTypeProps.SPLIT_CUSTOM) {
                pw.print("<c:splitPos val=\"" + (ofPie.splitType == ChartTypeProps.SPLIT_VALUE ? ofPie.splitValue
                        : ofPie.splitPercent) + "\"/>");
            }
            pw.print("<c:secondPieSize val=\"" + ofPie.secondPieSize + "\"/>");
        } else if (!is3DChart()) {
            pw.print("<c:firstSliceAng val=\"" + pie.firstSliceAngle + "\"/>");
            if (format.isDoughnut()) {
                // A hole size of zero or less is written as 50.
                pw.print("<c:holeSize val=\"" + (pie.holeSize > 0 ? pie.holeSize : 50) + "\"/>");
            }
        }
    }

    @Override
    protected void writeSeriesData() {
        int formatIndex = getChartFormatIndex();
        for (int i = 0; i < getChartDoc().seriesList.series.size(); i++) {
            ChartSeries series = getChartDoc().seriesList.series.get(i);
            if (series.chartFormatRef.index != formatIndex) {
                continue;
            }
            int seriesID = series.getIndex();
            pw.print("<c:ser>");
            pw.print("<c:idx val=\"" + seriesID + "\"/>");
            pw.print("<c:order val=\"" + seriesID + "\"/>");
            writeSeriesText(series);
            writeSeriesShapeProperties(series, seriesID, false);
            // Explosion is written only when the series has one with a non-zero amount.
            if (series.seriesFormat.explosion != null && series.seriesFormat.explosion.amount != 0) {
                pw.print("<c:explosion val=\"" + series.seriesFormat.explosion.amount + "\"/>");
            }
            writeDataPoint(series, seriesID);
            // Pie series have no invertIfNegative, trendlines or error bars; labels, categories
            // and values take the list position i.
            writeSeriesLables(series, i);
            writeSeriesCategory(series, i);
            writeSeriesValues(series, i);
            pw.print("</c:ser>");
        }
    }
}
