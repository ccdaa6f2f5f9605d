package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Reads the "kinsoku" element: the characters that may not start or end a line of East Asian text
 * in the language named.
 */
final class KinsokuHandler extends TagHandler {

    KinsokuHandler(PptxShowImporter importer) {
        super(importer, new String[] {"presentation"});
    }

    @Override
    public final void startElement(String name, Attributes atts) {
        // Absent attributes are passed as null. Each kinsoku element makes its own call, one per
        // language.
        importer.getShowDoc().setKinsoku(atts.getValue("lang"), atts.getValue("invalStChars"),
                atts.getValue("invalEndChars"));
    }
}
