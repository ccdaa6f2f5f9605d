package com.tf.show.filter.xml.slideimport;

/**
 * Handler registered under 'presentationPr'; it adds no behaviour of its own.
 */
final class PresentationPrHandler2 extends TagHandler {

    /**
     * Handler registered under 'presentationPr' with no callbacks of its own.
     */
    PresentationPrHandler2(PptxShowImporter importer) {
        super(importer, new String[] {"presentationPr"});
    }
}
