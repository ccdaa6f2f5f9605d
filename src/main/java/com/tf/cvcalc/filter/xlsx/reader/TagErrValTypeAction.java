package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * c:errBars &gt; <b>c:errValType</b>: how the error amount is given: "percentage" (1), "fixedVal"
 * (2), "stdDev" (3), "cust" (4, values from c:plus / c:minus) or "stdErr" (5).
 */
class TagErrValTypeAction extends ChartTagAction {

    TagErrValTypeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String val = attrs.getValue("val");
        // A missing or unrecognized val stays fixed value (2).
        byte type = 2;
        if ("percentage".equals(val)) {
            type = 1;
        } else if ("stdDev".equals(val)) {
            type = 3;
        } else if ("cust".equals(val)) {
            type = 4;
        } else if ("stdErr".equals(val)) {
            type = 5;
        }
        for (ChartSeries errorBar : currentErrorBars()) {
            errorBar.errorBar.type = type;
        }
    }

    /** The error-bar pseudo-series made by the c:errBars element being read (the last ones). */
    private List<ChartSeries> currentErrorBars() {
        ArrayList<ChartSeries> errorBars = doc().seriesList.errorBars;
        // Capped at the list size so that subList never gets a negative start. A count of 0 gives
        // an empty list and changes nothing.
        int count = Math.min(info().errorbarCount, errorBars.size());
        return errorBars.subList(errorBars.size() - count, errorBars.size());
    }
}
