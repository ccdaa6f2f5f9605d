/*
 * On each start event, reads the id in the relationships namespace and the unprefixed id, then
 * hands both to the importer to add a slide. End events do nothing.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the slide id list
 */
final class SlideIdListHandler extends TagHandler {

	SlideIdListHandler(PptxShowImporter importer) {
		super(importer, new String[]{ "sldIdLst" });
	}

	
	@Override
	public final void startElement(String name, Attributes atts) {
		String relId = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		String id = atts.getValue("", "id");
		super.importer.addSlide(id, relId);
	}

	
	@Override
	public final void endElement(String name) {
	}
}
