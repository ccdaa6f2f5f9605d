package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:dTable &gt; <b>c:showHorzBorder</b>: whether the data table draws the horizontal cell borders.
 */
class TagShowHorzBorderAction extends ChartTagAction {

    TagShowHorzBorderAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Without a c:dTable read before this element, the value is dropped.
        if (doc().dataTable != null) {
            doc().dataTable.horizontalBorder = booleanValue(attrs);
        }
    }
}
