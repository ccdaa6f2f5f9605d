package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.LegendDoc;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:legend</b>: the chart has a legend, at the right until c:legendPos says
 * otherwise, with no border and no fill until its c:spPr sets them; c:legendEntry, c:layout and
 * c:txPr refine it.
 */
class TagLegendAction extends ChartTagAction {

    TagLegendAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        LegendDoc legend = new LegendDoc(doc());
        // The no-line, no-fill frame must be set before c:spPr is read, so that c:spPr can still
        // give it a border or fill.
        importer.applyDefaultStyleNoLineNoFillNoEffectToFrame(legend.frameFormat);
        doc().setLegendDoc(legend);
    }
}
