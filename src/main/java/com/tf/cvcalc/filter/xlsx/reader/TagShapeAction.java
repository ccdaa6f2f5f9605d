package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartFormat;
import com.tf.cvchart.doc.rec.ColumnShapeFormat;
import com.tf.cvchart.doc.rec.charttype.BarDirectionType;

import org.xml.sax.Attributes;

/**
 * <b>c:shape</b> of c:bar3DChart or of one of its series: the taper (box and cylinder 0, cone and
 * pyramid 1, coneToMax and pyramidToMax 2) and the round base (cylinder, cone, coneToMax). The
 * model keeps one shape per chart format, in its default point format, so a series' shape
 * applies to its chart format.
 */
class TagShapeAction extends ChartTagAction {

    TagShapeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartFormat format = currentFormat();
        // Only bar formats with a default point format take a shape.
        if (currentTypeInfo(BarDirectionType.class) == null || format.defaultPoint == null) {
            return;
        }
        String val = attrs.getValue("val");
        // A series shape only changes the chart format when it is not the default box.
        if (parent().equals("ser") && (val == null || val.equals("box"))) {
            return;
        }
        // A fresh format each time means the c:shape read last wins entirely. Example: "cone"
        // gives shape 1 and round true, and "pyramidToMax" gives 2 and not round.
        ColumnShapeFormat shape = new ColumnShapeFormat();
        // "box", "cylinder" and unknown values leave shape as a new ColumnShapeFormat has it.
        if ("cone".equals(val) || "pyramid".equals(val)) {
            shape.shape = 1;
        } else if ("coneToMax".equals(val) || "pyramidToMax".equals(val)) {
            shape.shape = 2;
        }
        shape.round = "cylinder".equals(val) || "cone".equals(val) || "coneToMax".equals(val);
        format.defaultPoint.columnShape = shape;
    }
}
