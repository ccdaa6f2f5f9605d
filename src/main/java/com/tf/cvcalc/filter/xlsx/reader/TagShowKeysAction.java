package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:dTable &gt; <b>c:showKeys</b>: whether the data table draws the legend keys of the series.
 */
class TagShowKeysAction extends ChartTagAction {

    TagShowKeysAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The flag is only kept when a data table already exists on the document.
        if (doc().dataTable != null) {
            doc().dataTable.showKeys = booleanValue(attrs);
        }
    }
}
