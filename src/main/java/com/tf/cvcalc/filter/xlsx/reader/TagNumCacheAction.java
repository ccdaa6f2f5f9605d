package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:numRef &gt; <b>c:numCache</b>: the cached numbers of a reference. A cache starts in the General
 * number format until its c:formatCode says otherwise, so the format of a previous cache does not
 * carry over to its points.
 */
class TagNumCacheAction extends ChartTagAction {

    TagNumCacheAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Both resets happen at every cache start, so the format and point position of the
        // previous cache never reach this one.
        info().formatIndex = 0;
        importer.pointIndex = -1;
    }
}
