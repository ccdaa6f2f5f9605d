package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.CategoryFormat;
import com.tf.cvchart.doc.rec.SeriesDataBlock;

import org.xml.sax.Attributes;

/**
 * <b>c:numLit</b>: numbers written into the chart instead of a cell reference, for the values
 * (c:val, c:yVal), categories (c:cat, c:xVal) or bubble sizes (c:bubbleSize) of a series. The
 * series gets a literal data block (reference type 1, no formula) for them; the points are cached
 * by TagVAction.
 */
class TagNumLitAction extends ChartTagAction {

    TagNumLitAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Reset before the series checks, so even a literal that is skipped starts with the
        // General format and no points.
        info().formatIndex = 0;
        importer.pointIndex = -1;
        ChartSeries series = lastSeries();
        // A literal outside a c:ser has no series to attach to.
        if (series == null || !ancestor().equals("ser")) {
            return;
        }
        String owner = parent();
        if (owner.equals("val") || owner.equals("yVal")) {
            // An existing block is kept, so an earlier reference for the same data is not
            // replaced.
            if (series.valueBlock == null) {
                series.valueBlock = TagStrLitAction.literal(SeriesDataBlock.LINK_VALUES);
            }
        } else if (owner.equals("cat") || owner.equals("xVal")) {
            if (series.categoryBlock == null) {
                series.categoryBlock = TagStrLitAction.literal(SeriesDataBlock.LINK_CATEGORIES);
            }
            // Numeric categories make the category type numeric even when the block already
            // existed.
            series.categoryFormat.categoryType = CategoryFormat.TYPE_NUMERIC;
        } else if (owner.equals("bubbleSize")) {
            if (series.bubbleBlock == null) {
                series.bubbleBlock = TagStrLitAction.literal(SeriesDataBlock.LINK_BUBBLES);
            }
        }
    }
}
