package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartLineSpec;

import org.xml.sax.Attributes;

/**
 * <b>c:majorGridlines</b> of an axis: the axis draws major gridlines. They start with the chart
 * style's default line; a c:spPr child replaces it (TagChartSpPrAction).
 */
class TagMajorGridlinesAction extends ChartTagAction {

    TagMajorGridlinesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // Only a c:majorGridlines directly under an axis element counts.
        if (axis == null || !isAxisTag(parent())) {
            return;
        }
        // An existing spec is kept, so a repeated element does not drop its settings.
        if (axis.majorGridlines == null) {
            axis.majorGridlines = new ChartLineSpec((short) 1);
        }
        // Without a theme there is no default style, and the spec keeps its own line.
        if (importer.theme != null) {
            importer.applyDefaultStyleToAxisLine(axis.majorGridlines);
        }
    }
}
