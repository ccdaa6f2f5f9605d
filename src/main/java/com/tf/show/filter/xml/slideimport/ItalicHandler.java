package com.tf.show.filter.xml.slideimport;

/**
 * The handler for the "italic" element of an embedded font.
 */
final class ItalicHandler extends TagHandler {

    /**
     * Matches the italic element and adds no behaviour of its own.
     */
    ItalicHandler(final PptxShowImporter importer) {
        // Unlike BoldHandler, this passes a single name rather than a list.
        super(importer, "italic");
    }
}
