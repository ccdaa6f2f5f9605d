package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.CategoryFormat;
import com.tf.cvchart.doc.rec.SeriesDataBlock;

import org.xml.sax.Attributes;

/**
 * <b>c:strLit</b>: texts written into the chart instead of a cell reference, for the categories
 * (c:cat, c:xVal) of a series. The series gets a literal data block (reference type 1, no
 * formula); the points are cached by TagVAction. A name (c:tx) has its literal block from TagTxAction.
 */
class TagStrLitAction extends ChartTagAction {

    TagStrLitAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // -1 means no point of this literal has been read yet.
        importer.pointIndex = -1;
        ChartSeries series = lastSeries();
        // The literal counts only when ancestor() is a series. Elsewhere just the point index is
        // reset.
        if (series == null || !ancestor().equals("ser")) {
            return;
        }
        String owner = parent();
        if (owner.equals("cat") || owner.equals("xVal")) {
            // An existing category block is left as it is. Only a missing one gets a literal
            // block.
            if (series.categoryBlock == null) {
                series.categoryBlock = literal(SeriesDataBlock.LINK_CATEGORIES);
            }
            // The categories become text even when the block already existed.
            series.categoryFormat.categoryType = CategoryFormat.TYPE_TEXT;
        }
    }

    /** A data block of literal data (reference type 1, no formula). */
    static SeriesDataBlock literal(byte linkId) {
        SeriesDataBlock block = new SeriesDataBlock(linkId);
        block.referenceType = 1;
        return block;
    }
}
