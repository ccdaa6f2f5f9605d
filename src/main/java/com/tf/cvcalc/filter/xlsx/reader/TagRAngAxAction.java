package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:view3D &gt; <b>c:rAngAx</b>: right-angle axes. A missing val means true (CT_Boolean).
 */
class TagRAngAxAction extends ChartTagAction {

    TagRAngAxAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        importer.axisInformation.rAngAx = XlsxReadUtil.getBoolean(attrs.getValue("val"), true);
        // This records that the element was present, so an explicit false can be told from one
        // never given.
        importer.axisInformation.isRAngAx = true;
    }
}
