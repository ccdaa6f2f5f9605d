package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * c:pivotSource &gt; <b>c:fmtId</b> and c:pivotFmt &gt; c:idx's format id. The chart model keeps no
 * pivot
 * format ids, so the value is only checked and logged.
 */
class TagFmtIdAction extends ChartTagAction {

    TagFmtIdAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // A missing val logs as "null", and the read goes on.
        TFLog.debug(TFLog.Category.CALC, "pivot format id " + attrs.getValue("val") + " not kept.");
    }
}
