package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;

import org.xml.sax.Attributes;

/**
 * <b>c:axPos</b> of an axis: the side of the plot area it is drawn on, "b", "l", "r" or "t". Kept
 * on the axis; when the chart element ends the positions of each group's first two axes are handed
 * to the post-processing, which swaps a value axis drawn at the bottom into the category slot.
 */
class TagAxPosAction extends ChartTagAction {

    TagAxPosAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartAxis axis = currentAxis();
        String val = attrs.getValue("val");
        // Only the first letter is kept, e.g. "b" gives 'b'. An empty value, or an axPos outside
        // an axis element, leaves the position unchanged.
        if (axis != null && val != null && val.length() > 0 && isAxisTag(parent())) {
            axis.position = val.charAt(0);
        }
    }
}
