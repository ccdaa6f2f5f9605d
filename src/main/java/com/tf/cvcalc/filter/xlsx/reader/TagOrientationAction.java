package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * c:scaling &gt; <b>c:orientation</b>: "minMax" (the default) or "maxMin", an axis in reverse
 * order.
 */
class TagOrientationAction extends ChartTagAction {

    TagOrientationAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // An axis without a scale cannot be reversed, so the element is ignored.
        if (axis == null || axis.getScale() == null) {
            return;
        }
        // Any val other than "maxMin", including a missing one, leaves the axis in normal order.
        axis.getScale().reversed = "maxMin".equals(attrs.getValue("val"));
    }
}
