/*
 * On each start event, reads the id in the relationships namespace and the unprefixed id, then
 * hands them to the importer to add a master. Note that addMaster takes the relationship id first,
 * while addSlide takes it second. End events are ignored.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the slide master id list
 */
final class SlideMasterIdListHandler extends TagHandler {

    SlideMasterIdListHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sldMasterIdLst"});
    }
    
    
    @Override
    public final void startElement(String name, Attributes atts) {
        String relId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        String id = atts.getValue("", "id");
        super.importer.addMaster(relId, id);
    }
    

    @Override
    public final void endElement(String name) {
    }
}
