package com.tf.show.filter.xml.slideimport;

/**
 * The handler for the embedded-font element.
 */
final class EmbeddedFontHandler2 extends TagHandler {

    /**
     * Matches the embeddedFont element and adds no behaviour of its own.
     */
    EmbeddedFontHandler2(final PptxShowImporter importer) {
        super(importer, "embeddedFont");
    }
}
