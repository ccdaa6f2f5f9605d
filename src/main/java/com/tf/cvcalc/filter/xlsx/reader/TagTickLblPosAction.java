package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.rec.AxisFormatRec;

import org.xml.sax.Attributes;

/**
 * <b>c:tickLblPos</b> of an axis: where its tick labels are drawn: "nextTo" the axis (3, the
 * default), "low" (1) or "high" (2) end of the crossing axis, or "none" (0).
 */
class TagTickLblPosAction extends ChartTagAction {

    TagTickLblPosAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // Only a c:tickLblPos directly under an axis element counts.
        if (axis == null || !isAxisTag(parent())) {
            return;
        }
        if (axis.axisFormat == null) {
            axis.axisFormat = new AxisFormatRec();
        }
        String val = attrs.getValue("val");
        // A missing or unknown val keeps 3, which is "nextTo".
        byte position = 3;
        if ("none".equals(val)) {
            position = 0;
        } else if ("low".equals(val)) {
            position = 1;
        } else if ("high".equals(val)) {
            position = 2;
        }
        axis.axisFormat.labelPosition = position;
    }
}
