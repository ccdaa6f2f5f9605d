package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:plotVisOnly</b>: only data in visible cells is plotted (hidden rows and columns
 * are left out).
 */
class TagPlotVisOnlyAction extends ChartTagAction {

    TagPlotVisOnlyAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The setting is chart-wide and goes on the document, whatever chart group is being read.
        doc().plotVisibleOnly = booleanValue(attrs);
    }
}
