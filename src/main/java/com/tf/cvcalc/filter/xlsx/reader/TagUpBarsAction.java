package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.BarFormat;
import com.tf.cvchart.doc.ChartFormat;

import org.xml.sax.Attributes;

/**
 * c:upDownBars &gt; <b>c:upBars</b>: the up bars of the chart format, made with the chart style's
 * default look when c:upDownBars did not make them; the c:spPr child sets their own fill and line.
 */
class TagUpBarsAction extends ChartTagAction {

    TagUpBarsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Bars are made only when c:upDownBars has not made them, so bars already present keep
        // their look.
        if (format != null && format.upBars == null) {
            format.upBars = new BarFormat();
            importer.applyDefaultStyleToUpDownBars(format.upBars, true);
        }
    }
}
