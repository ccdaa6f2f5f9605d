package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartTextDoc;

import org.xml.sax.Attributes;

/**
 * c:plotArea &gt; <b>c:valAx</b>: a value axis; its c:axId child makes the axis (TagAxIdAction). A
 * scatter or bubble chart has two value axes in one group: the second one moves the first (the X
 * axis) from the value slot to the category slot, so an axis title already read for the first one
 * moves along before the second axis starts.
 */
class TagValAxAction extends ChartTagAction {

    TagValAxAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Nothing may be written into the previous axis until this one's c:axId is read.
        info().currentAxisDoc = null;
        ChartGroup group = currentGroup();
        // In 3-D charts, or outside a chart group, no axis title is moved.
        if (group == null || info().is3d) {
            return;
        }
        ChartAxis first = group.getAxisGroup((byte) 1);
        // Slot 1 holding a value-scaled axis while slot 0 is empty means the first c:valAx of the
        // group has been read. This second one takes slot 1.
        if (first != null && first.valueScale != null && group.getAxisGroup((byte) 0) == null) {
            ChartTextDoc title = group.getAxisTitle((byte) 1);
            if (title != null && group.getAxisTitle((byte) 0) == null) {
                group.setAxisTitle((byte) 1, null);
                group.setAxisTitle((byte) 0, title);
                if (title.linkFormat != null) {
                    // 3 is the category-axis title link, which matches the slot the title now sits
                    // in.
                    title.linkFormat.linkType = 3;
                }
            }
        }
    }

    @Override
    public void end(String tagName) {
        // Also cleared on end, so that later elements do not write into this axis.
        info().currentAxisDoc = null;
    }
}
