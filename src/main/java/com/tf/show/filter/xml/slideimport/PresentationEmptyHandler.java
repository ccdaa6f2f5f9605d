/*
 * Takes the presentation tag name and overrides both the start and end callbacks with empty
 * bodies, so these events change nothing in the import.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the presentation
 */
final class PresentationEmptyHandler extends TagHandler {

    PresentationEmptyHandler(PptxShowImporter importer) {
        super(importer, new String[] {"presentation"});
    }

    
    @Override
    public final void startElement(String name, Attributes atts) {
    }
    
    
    @Override
    public final void endElement(String name) {
    }
}
