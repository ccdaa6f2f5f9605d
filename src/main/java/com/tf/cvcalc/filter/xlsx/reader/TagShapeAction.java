package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import org.xml.sax.Attributes;

/**
 * <b>c:shape</b> of c:bar3DChart or of one of its series: box (0), cylinder (1), cone (2) or
 * pyramid (3); "coneToMax" and "pyramidToMax" keep their base shape. The model keeps one shape per
 * chart format, so a series' shape applies to its chart format.
 */
class TagShapeAction extends ChartTagAction {

    TagShapeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        BarDirectionType bar = currentTypeInfo(BarDirectionType.class);
        if (bar == null) {
            return;
        }
        String val = attrs.getValue("val");
        byte shape = 0;
        if ("cylinder".equals(val)) {
            shape = 1;
        } else if ("cone".equals(val) || "coneToMax".equals(val)) {
            shape = 2;
        } else if ("pyramid".equals(val) || "pyramidToMax".equals(val)) {
            shape = 3;
        }
        // A series shape only changes the chart format when it is not the default box.
        if (parent().equals("ser") && shape == 0) {
            return;
        }
        bar.shape = shape;
    }
}
