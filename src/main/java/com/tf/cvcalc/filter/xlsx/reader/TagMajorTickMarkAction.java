package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.rec.AxisFormatRec;

import org.xml.sax.Attributes;

/**
 * <b>c:majorTickMark</b> of an axis: the major tick marks, none, inside ("in"), outside ("out") or
 * crossing the axis.
 */
class TagMajorTickMarkAction extends ChartTagAction {

    TagMajorTickMarkAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        // Only a tick mark directly under an axis element counts.
        if (axis == null || !isAxisTag(parent())) {
            return;
        }
        // The format record is made on first use; the minor tick mark shares it.
        if (axis.axisFormat == null) {
            axis.axisFormat = new AxisFormatRec();
        }
        axis.axisFormat.majorTickType = tickMark(attrs.getValue("val"));
    }

    /** ST_TickMark: none 0, in 1, out 2, cross 3 (a missing val is "cross"). */
    static byte tickMark(String val) {
        if ("none".equals(val)) {
            return 0;
        } else if ("in".equals(val)) {
            return 1;
        } else if ("out".equals(val)) {
            return 2;
        }
        return 3;
    }
}
