package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import org.xml.sax.Attributes;

/**
 * c:barChart / c:bar3DChart &gt; <b>c:barDir</b>: "col" (vertical columns, the default) or "bar"
 * (horizontal bars). Starts the chart format of the enclosing bar chart with a BarDirectionType of
 * that direction.
 */
class TagBarDirAction extends ChartTypeTagAction {

    TagBarDirAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String direction = attrs.getValue("val");
        // A missing val means the default column direction.
        if (direction == null) {
            direction = "col";
        }
        // 3-D follows the parent element name. Only "bar" gives horizontal bars; any other value
        // becomes columns.
        boolean is3d = parent().equals("bar3DChart");
        beginFormat(ChartFormat.BAR, is3d, new BarDirectionType("bar".equals(direction)), direction);
    }
}
