package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:autoTitleDeleted</b>: when true the chart shows no automatic title (the series
 * name of a one-series chart).
 */
class TagAutoTitleDeletedAction extends ChartTagAction {

    TagAutoTitleDeletedAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // No axis or series check is made, because the flag belongs to the whole chart document.
        doc().autoTitleDeleted = booleanValue(attrs);
    }
}
