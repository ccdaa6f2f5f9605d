package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:valAx &gt; <b>c:crossBetween</b>: "between" (the value axis crosses the category axis between
 * two categories, as for bars) or "midCat" (on a category, as for lines and areas). Kept per chart
 * group for the post-processing, which sets the category scale.
 */
class TagCrossBetweenAction extends ChartTagAction {

    TagCrossBetweenAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        int group = info().currentChartGroupIndex;
        // Outside a known chart group the index can be negative or past the array, and the element
        // is then ignored.
        if (group >= 0 && group < info().isAxisCrossBetween.length) {
            // Any value other than midCat counts as between, including a missing val.
            info().isAxisCrossBetween[group] = !"midCat".equals(attrs.getValue("val"));
        }
    }
}
