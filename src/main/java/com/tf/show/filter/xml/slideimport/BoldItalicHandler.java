package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "boldItalic" element of an embedded font: the relationship to its bold-italic font data, which (as the regular and italic ones) is not read.
 */
final class BoldItalicHandler extends TagHandler {

    BoldItalicHandler(PptxShowImporter importer) {
        // Overrides no callbacks, so TagHandler's defaults apply to this element.
        super(importer, new String[] {"embeddedFont"});
    }
}
