package com.tf.show.filter.xml.slideimport;

/**
 * Handler registered under 'webPr'; it adds no behaviour of its own.
 */
final class WebPropertiesHandler extends TagHandler {

    /**
     * Handler registered under 'webPr' with no callbacks of its own.
     */
    WebPropertiesHandler(PptxShowImporter importer) {
        // The only tag this handler is registered for is webPr; all handling comes from
        // TagHandler.
        super(importer, new String[] {"webPr"});
    }
}
