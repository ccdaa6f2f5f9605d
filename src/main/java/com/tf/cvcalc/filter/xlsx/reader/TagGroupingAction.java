package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.rec.charttype.ChartGrouping;

import org.xml.sax.Attributes;

/**
 * <b>c:grouping</b> of c:barChart, c:bar3DChart, c:lineChart, c:line3DChart, c:areaChart and
 * c:area3DChart: "standard" / "clustered", "stacked" or "percentStacked". Sets the stacked and
 * percent flags of the chart format's ChartGrouping; a 3-D bar chart also gets the cluster flag of
 * its 3-D view for "clustered" (its series then stand side by side instead of one behind the
 * other).
 */
class TagGroupingAction extends ChartTagAction {

    TagGroupingAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartGrouping grouping = currentTypeInfo(ChartGrouping.class);
        // Chart types without a grouping ignore the element.
        if (grouping == null) {
            return;
        }
        String val = attrs.getValue("val");
        if (val == null) {
            val = "standard";
        }
        // "standard" and "clustered" both clear the stacked and percent flags.
        grouping.stacked = val.equals("stacked") || val.equals("percentStacked");
        grouping.percent = val.equals("percentStacked");

        ChartFormat format = currentFormat();
        if (format.view3D != null && parent().equals("bar3DChart")) {
            // Set for every grouping other than "standard", stacked ones included, and only for
            // 3-D bar charts.
            format.view3D.flags = ChartMath.setFlag(format.view3D.flags, (short) 0x2, !val.equals("standard"));
        }
    }
}
