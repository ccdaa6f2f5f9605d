/*
 * Binds the notesMasterIdLst tag to base handler behavior, adding no handling.
 */
package com.tf.show.filter.xml.slideimport;

final class NotesMasterIdListHandler extends TagHandler {

    NotesMasterIdListHandler(final PptxShowImporter importer) {
        super(importer, "notesMasterIdLst");
    }

}
