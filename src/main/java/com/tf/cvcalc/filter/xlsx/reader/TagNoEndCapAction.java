package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * c:errBars &gt; <b>c:noEndCap</b>: when true the error bars have no cross line at their ends.
 */
class TagNoEndCapAction extends ChartTagAction {

    TagNoEndCapAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        boolean noEndCap = booleanValue(attrs);
        // An empty list, when no error bars were made, makes this a no-op.
        for (ChartSeries errorBar : currentErrorBars()) {
            errorBar.errorBar.endCap = !noEndCap;
        }
    }

    /** The error-bar pseudo-series made by the c:errBars element being read (the last ones). */
    private List<ChartSeries> currentErrorBars() {
        ArrayList<ChartSeries> errorBars = doc().seriesList.errorBars;
        // The count is capped at the list size, so subList never starts below 0. For example, 5
        // error bars with a count of 2 gives indexes 3 and 4.
        int count = Math.min(info().errorbarCount, errorBars.size());
        return errorBars.subList(errorBars.size() - count, errorBars.size());
    }
}
