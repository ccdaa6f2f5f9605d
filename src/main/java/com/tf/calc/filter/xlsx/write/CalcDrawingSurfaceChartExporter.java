/*
 * Writes the body of one surface chart-type element for a single format: the wireframe flag, the
 * series, then three axis ids. The series carry only text, shape, categories and values, with no
 * data points or labels.
 */
package com.tf.calc.filter.xlsx.write;

import java.io.PrintWriter;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.SurfaceChartType;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/** Writes a c:surfaceChart or c:surface3DChart element (type 10) in the CT_ schema order. */
public class CalcDrawingSurfaceChartExporter extends CalcDrawingChartTypeExporter {

    private final int[] axID;

    public CalcDrawingSurfaceChartExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter,
            int[] axID, ChartDocument doc, ChartFormat chartFormat, ChartGroup chartGroup, SpreadsheetDocument sheet,
            PrintWriter pw) {
        super(formulaProvider, imageExporter, doc, chartFormat, chartGroup, sheet, pw);
        this.axID = axID;
    }

    @Override
    protected void writePartElement() {
        ChartFormat format = getChartFormat();
        // Wireframe is 1 only when the type info is a surface type that is not filled; any other
        // type info writes 0.
        boolean wireframe = format.typeInfo instanceof SurfaceChartType && !((SurfaceChartType) format.typeInfo).filled;
        pw.print("<c:wireframe val=\"" + (wireframe ? 1 : 0) + "\"/>");
        writeSeriesData();
        // a surface always has a series axis
        int start = chartGroupIndex * 3;
        // For example, group 0 writes axID[0], axID[1] and axID[2], and group 1 writes axID[3] to
        // axID[5].
        for (int i = start; i < start + 3; i++) {
            pw.print("<c:axId val=\"" + axID[i] + "\"/>");
        }
    }

    @Override
    protected void writeSeriesData() {
        int formatIndex = getChartFormatIndex();
        for (int i = 0; i < getChartDoc().seriesList.series.size(); i++) {
            ChartSeries series = getChartDoc().seriesList.series.get(i);
            // Only series that point to this chart format are written here.
            if (series.chartFormatRef.index != formatIndex) {
                continue;
            }
            int seriesID = series.getIndex();
            pw.print("<c:ser>");
            pw.print("<c:idx val=\"" + seriesID + "\"/>");
            pw.print("<c:order val=\"" + seriesID + "\"/>");
            writeSeriesText(series);
            writeSeriesShapeProperties(series, seriesID, false);
            // Categories and values take the list position i, while shape properties take the
            // series index.
            writeSeriesCategory(series, i);
            writeSeriesValues(series, i);
            pw.print("</c:ser>");
        }
    }
}
