package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.SeriesDataBlock;
import com.tf.drawing.AutoShape;

import org.xml.sax.Attributes;

/**
 * <b>c:tx</b>: the text of a title (c:title), data label (c:dLbl), trend-line label or
 * display-units label, or the name of a series (c:ser). A series name is read by TagFAction
 * (c:strRef &gt; c:f) and TagVAction (c:v); a name given as text (c:v) gets a literal name block
 * here, which a reference replaces, so the writers see the name either way. Rich text (c:rich
 * &gt; a:p) is collected by the DrawingML handler into a scratch shape and moved to the owning
 * element by DrawingMLChartImporter.processText when the element ends.
 */
class TagTxAction extends ChartTagAction {

    private boolean collecting;

    TagTxAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        // Series names are read by TagFAction and TagVAction, and pivot charts keep no text. Only
        // other owners collect text into a scratch shape.
        collecting = !parent().equals("ser") && !info().isPivot;
        ChartSeries series = lastSeries();
        // A name block is made only when the series has none yet, so a block set earlier is kept.
        if (parent().equals("ser") && series != null && series.textBlock == null) {
            series.textBlock = TagStrLitAction.literal(SeriesDataBlock.LINK_NAME);
        }
        if (collecting) {
            importer.shape = new AutoShape();
        }
    }

    @Override
    public void end(String tagName) {
        // processText runs only while the scratch shape is still set.
        if (collecting && importer.shape != null) {
            importer.processText();
        }
        if (collecting) {
            importer.shape = null;
        }
        // Reset so that an end() without a matching start() does nothing.
        collecting = false;
    }
}
