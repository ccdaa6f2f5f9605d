package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartDataUtil;

import org.xml.sax.Attributes;

/**
 * <b>c:showLegendKey</b> of c:dLbl / c:dLbls: the data labels show the legend key of their series
 * next to the text.
 */
class TagShowLegendKeyAction extends ChartTagAction {

    TagShowLegendKeyAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        applyLabelFlag(attrs, ChartDataUtil::setShowLegendKey, ChartDataUtil::setShowLegendKeyForAll);
        // A shown key is also noted separately for a single label and for a label group. A false
        // value never clears these notes.
        if (!info().isPivot && booleanValue(attrs)) {
            if (parent().equals("dLbl")) {
                info().isDLblShowLegendKey = true;
            } else if (parent().equals("dLbls")) {
                info().isDLblsShowLegendKey = true;
            }
        }
    }
}
