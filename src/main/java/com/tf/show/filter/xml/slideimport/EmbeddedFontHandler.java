package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "embeddedFont" element.
 */
final class EmbeddedFontHandler extends TagHandler {

    /**
     * Constructor.
     * 
     * @param parser the importer context
     */
    EmbeddedFontHandler(PptxShowImporter parser) {
        super(parser, new String[] {"embeddedFont"});
    }
     
}
