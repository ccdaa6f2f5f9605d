/*
 * Applies a val attribute found directly under errBars as the error amount of every error-bar
 * series kept for the current chart index; val elements elsewhere are left alone.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartSeries;

import java.util.ArrayList;

import org.xml.sax.Attributes;

class TagValAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    TagValAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String localName, Attributes attrs) {
        if (drawingMLChartImporter.getParent().equals("errBars")) {
            double errValue;
            try {
                // An unparsable value is logged and nothing is changed.
                errValue = Double.parseDouble(attrs.getValue("val"));
            } catch (NumberFormatException e) {
                TFLog.debug(TFLog.Category.CALC, e.getMessage(), e);
                return;
            }
            ArrayList<ChartSeries> serList = drawingMLChartImporter.chartDoc.getErrorBarSeries(drawingMLChartImporter.axisInformation.currentIdx);
            // Any count other than one or two is only logged; the loop below still sets every
            // series in the list, and an empty list sets none.
            if (!((serList.size() == 1) || (serList.size() == 2))) {
                TFLog.debug(TFLog.Category.CALC, "errorbar count mismatch.");
            }
            int size = serList.size();
            for (int i = 0; i < size; i++) {
                serList.get(i).errorBar.value = errValue;
            }
        }
    }
}
