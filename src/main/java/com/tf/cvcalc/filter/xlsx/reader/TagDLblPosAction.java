package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartTextDoc;

import org.xml.sax.Attributes;

/**
 * <b>c:dLblPos</b> of c:dLbl / c:dLbls: the label position, kept in the text format of the point
 * label, the series label or (chart-type c:dLbls) the chart format's main label as the BIFF
 * position code: outside end (1), inside end (2), centre (3), inside base (4), above (5), below
 * (6), left (7), right (8), best fit (9).
 */
class TagDLblPosAction extends ChartTagAction {

    TagDLblPosAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Pivot charts get no label positions.
        if (info().isPivot) {
            return;
        }
        byte position = position(attrs.getValue("val"));
        String owner = parent();
        // A c:dLbl or series c:dLbls has a label of its own; a chart-type c:dLbls has none, so the
        // chart format's main label takes the position.
        ChartTextDoc label = labelOfParent(owner);
        if (label == null && owner.equals("dLbls") && isChartType(ancestor())) {
            label = currentMainLabel();
        }
        if (label != null) {
            label.textFormat.labelPosition = position;
        }
    }

    /**
     * A missing or unknown value gives 0, meaning no position was read. TagDLblsAction then fills
     * that 0 from the chart-type position.
     */
    static byte position(String val) {
        if (val == null) {
            return 0;
        }
        switch (val) {
            case "outEnd":
                return 1;
            case "inEnd":
                return 2;
            case "ctr":
                return 3;
            case "inBase":
                return 4;
            case "t":
                return 5;
            case "b":
                return 6;
            case "l":
                return 7;
            case "r":
                return 8;
            case "bestFit":
                return 9;
            default:
                return 0;
        }
    }
}
