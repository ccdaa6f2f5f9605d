/*
 * Supplies the slide document handler with its importer context, a DocumentContext built on the
 * shared pptx handler, and makes reset do nothing.
 */
package com.tf.show.filter.xml.slideimport;

/**
 * The class implementation for slide reading.
 */
public final class SlideShowHandlerFactory extends SlideDocumentHandler {
    public SlideShowHandlerFactory(final PptxHandler pptxHandler) {
        super(pptxHandler);
    }

    @Override
    protected final PptxShowImporter createContext() {
        return new DocumentContext(pptxHandler);
    }

    @Override
    public final void reset() {
    }
}
