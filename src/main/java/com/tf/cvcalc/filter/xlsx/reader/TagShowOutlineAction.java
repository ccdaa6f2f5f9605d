package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:dTable &gt; <b>c:showOutline</b>: whether the data table draws the outline around the table.
 */
class TagShowOutlineAction extends ChartTagAction {

    TagShowOutlineAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Without a c:dTable read before this element, the value is dropped.
        if (doc().dataTable != null) {
            doc().dataTable.outline = booleanValue(attrs);
        }
    }
}
