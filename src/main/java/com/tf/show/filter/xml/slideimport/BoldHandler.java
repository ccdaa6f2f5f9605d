package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "bold" element of an embedded font: the relationship to its bold font data, which (as the regular and italic ones) is not read.
 */
final class BoldHandler extends TagHandler {

    BoldHandler(PptxShowImporter importer) {
        // Overrides no callbacks, so TagHandler's defaults apply to this element.
        super(importer, new String[] {"embeddedFont"});
    }
}
