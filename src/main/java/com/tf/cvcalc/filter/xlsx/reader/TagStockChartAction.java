package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:stockChart</b> (CT_StockChart): a high-low-close or open-high-low-close
 * chart. The model keeps it as a line chart format; its high-low lines (c:hiLowLines) and up/down
 * bars (c:upDownBars) are read by their own actions, and the series lines are normally switched off
 * by the series' c:spPr.
 */
class TagStockChartAction extends ChartTypeTagAction {

    TagStockChartAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The chart is stored as a line format. Stock-specific parts come from their own elements.
        beginFormat(ChartFormat.LINE, false, new ChartGrouping(), null);
    }

    @Override
    public void end(String tagName) {
        // Lines and markers are the defaults, and the series' c:spPr usually turns the lines off.
        endFormat(LINES_MARKERS);
    }
}
