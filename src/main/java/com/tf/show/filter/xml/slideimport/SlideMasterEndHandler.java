/*
 * On the end of sldMaster, has the importer apply master text styles, so this runs after the
 * master's whole content.
 */
package com.tf.show.filter.xml.slideimport;

final class SlideMasterEndHandler extends TagHandler  {

    SlideMasterEndHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sldMaster"});
    }

    @Override
    public final void endElement(String uri) {
        super.importer.applyMasterTextStyles();
    }
}
