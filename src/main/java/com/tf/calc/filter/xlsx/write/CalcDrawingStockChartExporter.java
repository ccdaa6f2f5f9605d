package com.tf.calc.filter.xlsx.write;

import java.io.PrintWriter;

import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.spreadsheet.doc.SpreadsheetDocument;

/**
 * Writes a c:stockChart element (types 48 to 51): line series, then drop lines, high-low lines,
 * up/down bars and the axis ids (CT_StockChart has no grouping or varyColors).
 */
public class CalcDrawingStockChartExporter extends CalcDrawingLineChartExporter {

    public CalcDrawingStockChartExporter(IFormulaProvider formulaProvider, IChartImageExporter imageExporter,
            int[] axID, ChartDocument doc, ChartFormat chartFormat, ChartGroup chartGroup, SpreadsheetDocument sheet,
            PrintWriter pw) {
        super(formulaProvider, imageExporter, axID, doc, chartFormat, chartGroup, sheet, pw);
    }

    @Override
    protected void writePartElement() {
        // CT_StockChart order: ser, dropLines, hiLowLines, upDownBars, axId. There is no grouping
        // or varyColors.
        writeSeriesData();
        writeDropLines();
        writeHiLowLine();
        writeUpDownBar();
        writeAxisIDInSeriesData();
    }
}
