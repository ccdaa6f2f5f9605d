package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.CategoryFormat;

import org.xml.sax.Attributes;

/**
 * c:strRef &gt; <b>c:strCache</b>: the cached texts of a reference (series name, title or
 * categories). Categories read from a text cache are text categories.
 */
class TagStrCacheAction extends ChartTagAction {

    TagStrCacheAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // -1 means no point of this cache has been read yet.
        importer.pointIndex = -1;
        String owner = ancestor();
        ChartSeries series = lastSeries();
        // Only series categories count: traceAt(4) must be "ser", so a cache under c:tx or a title
        // leaves the category type alone.
        if (series != null && (owner.equals("cat") || owner.equals("xVal")) && traceAt(4).equals("ser")) {
            series.categoryFormat.categoryType = CategoryFormat.TYPE_TEXT;
        }
    }
}
