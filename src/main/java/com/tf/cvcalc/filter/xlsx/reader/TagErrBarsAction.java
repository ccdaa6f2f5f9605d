package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import org.xml.sax.Attributes;

/**
 * c:ser &gt; <b>c:errBars</b>: error bars of the series. Each bar direction becomes an error-bar
 * pseudo-series linked to its series (errorBarOf); they are made by c:errBarType once the direction
 * (c:errDir) is known, which is y, or x for horizontal bar charts, when the part gives none.
 */
class TagErrBarsAction extends ChartTagAction {

    TagErrBarsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Reset so that the value tags change only the bars of this element.
        info().errorbarCount = 0;
        BarDirectionType bar = currentTypeInfo(BarDirectionType.class);
        // The default when c:errDir is missing; c:errDir overwrites it.
        info().isErrBarDirectionX = bar != null && bar.isHorizontal();
    }
}
