package com.tf.cvcalc.filter.xlsx.reader;

import org.xml.sax.Attributes;

/**
 * c:chart &gt; <b>c:dispBlanksAs</b>: how empty cells are plotted: as a "gap" (0), as "zero" (1,
 * the schema default) or bridged by a line ("span", 2).
 */
class TagDispBlanksAsAction extends ChartTagAction {

    TagDispBlanksAsAction(DrawingMLChartImporter importer) {
        super(importer);
    }

    @Override
    public void start(String tagName, Attributes attrs) {
        String val = attrs.getValue("val");
        // Anything other than gap or span, including a missing val, plots blanks as zero (1).
        byte blanks = 1;
        if ("gap".equals(val)) {
            blanks = 0;
        } else if ("span".equals(val)) {
            blanks = 2;
        }
        doc().displayBlanksAs = blanks;
    }
}
