package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:errBars &gt; <b>c:errDir</b>: the error bars run along "x" or "y".
 */
class TagErrDirAction extends ChartTagAction {

    TagErrDirAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Any value other than x, including a missing val, means y.
        info().isErrBarDirectionX = "x".equals(attrs.getValue("val"));
    }
}
