package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.CategoryFormat;

import org.xml.sax.Attributes;

/**
 * c:ser &gt; <b>c:cat</b>: the categories of a series (CT_AxDataSource): a c:numRef / c:strRef /
 * c:multiLvlStrRef reference or a c:numLit / c:strLit literal. The reference (TagFAction), the
 * cached points (TagVAction) and the literals (TagNumLitAction, TagStrLitAction) fill the series;
 * here the series starts with numeric categories and no current point.
 */
class TagCatAction extends ChartTagAction {

    TagCatAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartSeries series = lastSeries();
        // c:cat is used only directly under c:ser; anywhere else there is no series to fill.
        if (series == null || !parent().equals("ser")) {
            return;
        }
        series.categoryFormat.categoryType = CategoryFormat.TYPE_NUMERIC;
        // Reset to -1 so that no point is current until a category point is read.
        importer.pointIndex = -1;
    }
}
