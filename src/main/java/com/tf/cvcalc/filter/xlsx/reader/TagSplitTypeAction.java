package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.rec.charttype.ChartTypeProps;

import org.xml.sax.Attributes;

/**
 * c:ofPieChart &gt; <b>c:splitType</b>: how the points of the second plot are chosen: "pos" (the
 * last c:splitPos points), "val" (values below c:splitPos), "percent" (below that percentage of the
 * total), "cust" (the points of c:custSplit); "auto" is the position split Excel applies by
 * default.
 */
class TagSplitTypeAction extends ChartTagAction {

    TagSplitTypeAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        ChartTypeProps ofPie = currentTypeInfo(ChartTypeProps.class);
        // Outside a format with ChartTypeProps the element is ignored.
        if (ofPie == null) {
            return;
        }
        String val = attrs.getValue("val");
        if ("val".equals(val)) {
            ofPie.splitType = ChartTypeProps.SPLIT_VALUE;
        } else if ("percent".equals(val)) {
            ofPie.splitType = ChartTypeProps.SPLIT_PERCENT;
        } else if ("cust".equals(val)) {
            ofPie.splitType = ChartTypeProps.SPLIT_CUSTOM;
        } else {
            // "pos", "auto", a missing value and any unknown value all give the position split.
            ofPie.splitType = ChartTypeProps.SPLIT_POSITION;
        }
    }
}
