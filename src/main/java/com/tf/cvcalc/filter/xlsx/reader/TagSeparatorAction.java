package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartTextDoc;

import org.xml.sax.Attributes;

/**
 * <b>c:separator</b> of c:dLbls / c:dLbl: the text put between the parts of a data label (value,
 * category name, ...). It goes to the label of the enclosing c:dLbl or series c:dLbls, or, for
 * chart-type wide labels, to the chart format's main label (TagDLblsAction hands it on).
 */
class TagSeparatorAction extends ChartTagAction {

    private final StringBuilder text = new StringBuilder();

    TagSeparatorAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // The builder is reused by every c:separator, so it is emptied at each start. Text may
        // arrive in several chunks.
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void end(String tagName) {
        String separator = text.toString();
        // The separator is kept even for pivot formats; only the label update is skipped for them.
        info().separator = separator;
        if (!info().isPivot) {
            ChartTextDoc label = labelOfParent(parent());
            // Chart-type-wide c:dLbls have no label of their own, so the chart format's main label
            // takes the separator. An empty element gives an empty separator.
            if (label == null && parent().equals("dLbls") && isChartType(ancestor())) {
                label = currentMainLabel();
            }
            if (label != null) {
                label.textFormat.separator = separator;
            }
        }
    }
}
