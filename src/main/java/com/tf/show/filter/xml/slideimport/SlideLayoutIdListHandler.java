/*
 * On each start event, reads the id in the relationships namespace and passes it to the importer
 * to add a layout. Unlike the slide and master lists, no unprefixed id is read, and end events do
 * nothing.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the slide layout id list
 */
final class SlideLayoutIdListHandler extends TagHandler {

    SlideLayoutIdListHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sldLayoutIdLst"});
    }
    
    
    @Override
    public final void startElement(String name, Attributes atts) {
        String relId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id"); 
        super.importer.addLayout(relId);
    }
    

    @Override
    public final void endElement(String name) {
    }
}
