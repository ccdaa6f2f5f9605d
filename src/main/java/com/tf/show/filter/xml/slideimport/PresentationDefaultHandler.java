package com.tf.show.filter.xml.slideimport;

/**
 * Use handler to parse the presentation
 */
final class PresentationDefaultHandler extends TagHandler {

    PresentationDefaultHandler(PptxShowImporter importer) {
        super(importer, new String[] {"presentation"});
    }
}
