/*
 * Binds the presentationPr tag to base handler behavior, adding no handling.
 */
package com.tf.show.filter.xml.slideimport;

final class PresentationPropertiesHandler extends TagHandler {

    PresentationPropertiesHandler(final PptxShowImporter importer) {
        super(importer, "presentationPr");
    }
}
