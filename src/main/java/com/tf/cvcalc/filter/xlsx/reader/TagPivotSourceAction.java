package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:pivotSource: the pivot table the chart is built from (c:name, c:fmtId). The chart is a pivot
 * chart while the element is open, so its children are
 * not applied to the chart elements (the label and shape actions skip their work while isPivot
 * holds);
 * the previous state returns at the end tag.
 */
class TagPivotSourceAction extends ChartTagAction {

    private boolean wasPivot;

    TagPivotSourceAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The old flag is saved instead of cleared at the end, so an enclosing pivot state
        // survives. There is one saved value, so the element must not nest in itself.
        wasPivot = importer.axisInformation.isPivot;
        importer.axisInformation.isPivot = true;
    }

    @Override
    public void end(String tagName) {
        importer.axisInformation.isPivot = wasPivot;
    }
}
