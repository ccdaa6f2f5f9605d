package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "custShowLst" element: the list holds the custom shows that CustomShowListHandler reads.
 */
final class CustomShowListItemHandler extends TagHandler {

    CustomShowListItemHandler(PptxShowImporter importer) {
        super(importer, new String[] {"custShowLst"});
    }
}
