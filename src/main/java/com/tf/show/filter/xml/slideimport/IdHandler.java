/*
 * Binds the id tag to base handler behavior, adding no handling.
 */
package com.tf.show.filter.xml.slideimport;

final class IdHandler extends TagHandler {

    IdHandler(final PptxShowImporter importer) {
        super(importer, "id");
    }

}
