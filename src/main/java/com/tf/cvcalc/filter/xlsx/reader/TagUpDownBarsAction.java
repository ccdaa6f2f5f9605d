package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.BarFormat;
import com.tf.cvchart.doc.ChartFormat;

import org.xml.sax.Attributes;

/**
 * <b>c:upDownBars</b> of c:lineChart, c:line3DChart or c:stockChart: bars from the first to the
 * last series' value of each category, up bars where the last is higher, down bars where it is
 * lower. Both bars are made here with the chart style's default look; c:upBars / c:downBars and
 * their c:spPr refine them, c:gapWidth sets their spacing.
 */
class TagUpDownBarsAction extends ChartTagAction {

    TagUpDownBarsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        if (format == null) {
            return;
        }
        // A gap of 150 holds until a c:gapWidth child sets it.
        info().upDownBarGap = 150;
        // Bars that already exist are kept; only missing ones get the style defaults.
        if (format.upBars == null) {
            format.upBars = new BarFormat();
            importer.applyDefaultStyleToUpDownBars(format.upBars, true);
        }
        if (format.downBars == null) {
            format.downBars = new BarFormat();
            importer.applyDefaultStyleToUpDownBars(format.downBars, false);
        }
    }
}
