package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.AutoShape;

import org.xml.sax.Attributes;

/**
 * <b>c:txPr</b>: the text properties (a:bodyPr, a:lstStyle, a:p with a:defRPr) of the chart space
 * (default text), a title, an axis, data labels, the legend, a legend entry or the data table. The
 * DrawingML handler collects the paragraphs into a scratch shape;
 * DrawingMLChartImporter.processText then gives the owning element the font and colour of the first
 * run.
 */
class TagTxPrAction extends ChartTagAction {

    TagTxPrAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        importer.shape = new AutoShape();
    }

    @Override
    public void end(String tagName) {
        // Pivot charts keep no text properties. The scratch shape is dropped either way.
        if (importer.shape != null && !info().isPivot) {
            importer.processText();
        }
        importer.shape = null;
    }
}
