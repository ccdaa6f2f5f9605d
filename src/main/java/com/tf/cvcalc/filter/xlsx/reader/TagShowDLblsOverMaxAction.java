package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:showDLblsOverMax</b>: whether data labels are shown for values beyond the
 * maximum of the value axis. The chart model draws every label of a visible point and has no such
 * switch, so the value is only logged.
 */
class TagShowDLblsOverMaxAction extends ChartTagAction {

    TagShowDLblsOverMaxAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The value is read only for the log message. The document is unchanged, so the setting is
        // lost on import.
        TFLog.debug(TFLog.Category.CALC, "showDLblsOverMax " + booleanValue(attrs) + " is not kept.");
    }
}
