package com.tf.show.filter.xml.slideimport;

/**
 * Handles the root "presentation" element.
 */
final class PresentationHandler extends TagHandler {

    /**
     * Constructor.
     * 
     * @param parser the importer context
     */
    PresentationHandler(PptxShowImporter parser) {
        super(parser, new String[] {"presentation"});
    }
}
