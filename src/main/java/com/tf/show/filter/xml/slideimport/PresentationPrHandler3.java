package com.tf.show.filter.xml.slideimport;

/**
 * Registers the presentationPr tag with the importer; it adds no start or end behaviour of its
 * own.
 */
final class PresentationPrHandler3 extends TagHandler {

    /**
     * Constructs the handler with a supported importer.
     * 
     * @param importer
     *            A supported importer.
     */
    PresentationPrHandler3(PptxShowImporter importer) {
        super(importer, new String[] { "presentationPr" });
    }
}
