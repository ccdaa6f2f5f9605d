package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "defaultTextStyle" element; its paragraph levels are read by the DrawingML text-style handlers, to which SlideDocumentHandler hands them.
 */
final class DefaultTextStyleHandler extends TagHandler {

    DefaultTextStyleHandler(PptxShowImporter importer) {
        super(importer, new String[] {"presentation"});
    }
}
