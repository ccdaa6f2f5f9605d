package com.tf.show.filter.xml.slideimport;

/**
 * Use handler to parse the presentation
 */
final class PresentationHandler2 extends TagHandler {

    /**
     * Only supplies the presentation tag name; all element behaviour is inherited.
     */
    PresentationHandler2(PptxShowImporter importer) {
        super(importer, new String[] {"presentation"});
    }
}
