package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:dLbls &gt; <b>c:dLbl</b>: the label of one point (c:idx) of the series. It replaces the
 * series-wide label at that point, so the point always gets a label of its own, even one that shows
 * nothing.
 */
class TagDLblAction extends ChartTagAction {

    TagDLblAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Cleared so that a separator read for an earlier label is not applied to this one.
        info().separator = null;
    }

    @Override
    public void end(String tagName) {
        if (!info().isPivot) {
            // Called for its effect, so the point gets its own label even when no child set
            // anything.
            labelOfParent("dLbl");
        }
    }
}
