package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartLineSpec;

import org.xml.sax.Attributes;

/**
 * <b>c:minorGridlines</b> of an axis: the axis draws minor gridlines. They start with the chart
 * style's default line; a c:spPr child replaces it (TagChartSpPrAction).
 */
class TagMinorGridlinesAction extends ChartTagAction {

    TagMinorGridlinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // Only a c:minorGridlines directly under an axis element counts.
        if (axis == null || !isAxisTag(parent())) {
            return;
        }
        // An existing spec is kept, so a repeated element does not drop its settings.
        if (axis.minorGridlines == null) {
            axis.minorGridlines = new ChartLineSpec((short) 2);
        }
        // Without a theme there is no default style, and the spec keeps its own line.
        if (importer.theme != null) {
            importer.applyDefaultStyleToAxisLine(axis.minorGridlines);
        }
    }
}
