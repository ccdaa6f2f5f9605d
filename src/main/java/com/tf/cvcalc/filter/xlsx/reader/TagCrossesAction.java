package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * <b>c:crosses</b> of an axis: where it crosses its crossing axis (c:crossAx): "autoZero" (at zero
 * or the first category), "min" or "max". An axis crossing at the maximum marks its crossing axis:
 * the value axis crossing a category axis at its end is the category axis' crosses-at-maximum flag,
 * and the other way round; the post-processing writes the flags into the scales.
 */
class TagCrossesAction extends ChartTagAction {

    TagCrossesAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        int group = info().currentChartGroupIndex;
        // Only a c:crosses directly under an axis element counts, and only inside a known chart
        // group.
        if (axis == null || group < 0 || group >= info().isAxisAtMaximum.length || !isAxisTag(parent())) {
            return;
        }
        int slot = slotOf(axis);
        // Only the first two axis slots have a crossing partner, so other slots are skipped.
        if (slot != 0 && slot != 1) {
            return;
        }
        // Any value other than max clears the flag, including autoZero, min or a missing val.
        String val = attrs.getValue("val");
        // The flag belongs to the crossing axis, which is in the other slot.
        info().isAxisAtMaximum[group][1 - slot] = "max".equals(val);
    }
}
