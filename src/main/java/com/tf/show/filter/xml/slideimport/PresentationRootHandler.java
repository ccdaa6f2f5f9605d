/*
 * Binds the presentation tag to base handler behavior, adding no handling.
 */
package com.tf.show.filter.xml.slideimport;

final class PresentationRootHandler extends TagHandler {

    PresentationRootHandler(final PptxShowImporter importer) {
        super(importer, "presentation");
    }
}
