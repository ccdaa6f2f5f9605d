package com.tf.show.filter.xml.slideimport;

/**
 * Handles the sldIdLst element; its sldId entries are read by SlideIdListHandler.
 */
final class SlideIdLstHandler extends TagHandler {

    /**
     * Only supplies the sldIdLst tag name; all element behaviour is inherited.
     */
    SlideIdLstHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sldIdLst"});
    }
}
