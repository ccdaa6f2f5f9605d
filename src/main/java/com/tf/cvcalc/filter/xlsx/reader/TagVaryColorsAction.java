package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:varyColors</b> of a chart-type element: when true every point (or, for pies, every slice)
 * gets its own colour.
 */
class TagVaryColorsAction extends ChartTagAction {

    TagVaryColorsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Only a c:varyColors that is a direct child of a chart-type element counts.
        if (format != null && parentIsChartType()) {
            format.varyColors.setEnabled(booleanValue(attrs));
        }
    }
}
