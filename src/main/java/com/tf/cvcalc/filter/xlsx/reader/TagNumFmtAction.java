package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartAxis;
import com.tf.cvchart.doc.rec.NumberFormatRef;

import org.xml.sax.Attributes;

/**
 * <b>c:numFmt</b> (formatCode, sourceLinked) of an axis: the number format of its tick labels,
 * registered in the book's number formats. With sourceLinked the labels follow the format of the
 * source cells. Data labels keep the number format of their values (the label model has no format
 * of its own).
 */
class TagNumFmtAction extends ChartTagAction {

    TagNumFmtAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String code = attrs.getValue("formatCode");
        // Only an axis c:numFmt is read. One without formatCode, or under data labels, is ignored.
        if (code == null || !isAxisTag(parent())) {
            return;
        }
        ChartAxis axis = currentAxis();
        if (axis == null) {
            return;
        }
        // A missing sourceLinked counts as false.
        boolean sourceLinked = XlsxReadUtil.getBoolean(attrs.getValue("sourceLinked"), false);
        // The code is registered in the book, and the axis keeps only the returned index.
        short index = importer.book.formatStrMgr.registerFormat(code);
        axis.numberFormat = new NumberFormatRef(index, sourceLinked);
    }
}
