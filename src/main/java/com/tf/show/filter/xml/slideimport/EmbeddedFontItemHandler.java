package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "embeddedFont" element: its typeface and its regular, bold, italic and bold-italic font data parts, each read by its own handler.
 */
final class EmbeddedFontItemHandler extends TagHandler {

    EmbeddedFontItemHandler(PptxShowImporter importer) {
        // Overrides no callbacks, so TagHandler's defaults apply to this element.
        super(importer, new String[] {"embeddedFontLst"});
    }
}
