package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.util.ChartDataUtil;

import org.xml.sax.Attributes;

/**
 * <b>c:showCatName</b> of c:dLbl / c:dLbls: the data labels show the category name.
 */
class TagShowCatNameAction extends ChartTagAction {

    TagShowCatNameAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The plain and the ForAll setter are passed together, and applyLabelFlag decides which
        // one applies.
        applyLabelFlag(attrs, ChartDataUtil::setShowCategoryName, ChartDataUtil::setShowCategoryNameForAll);
    }
}
