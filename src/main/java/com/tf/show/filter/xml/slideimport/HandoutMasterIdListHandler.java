/*
 * Binds the handoutMasterIdLst tag to base handler behavior, adding no handling.
 */
package com.tf.show.filter.xml.slideimport;

final class HandoutMasterIdListHandler extends TagHandler {

    HandoutMasterIdListHandler(final PptxShowImporter importer) {
        super(importer, "handoutMasterIdLst");
    }
}
