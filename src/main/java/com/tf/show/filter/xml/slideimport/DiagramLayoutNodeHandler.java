/*
 * While the handled element is open, keeps the importer in deferred mode, and on entry records the
 * element's name paired with its style label.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class DiagramLayoutNodeHandler extends TagHandler {

	DiagramLayoutNodeHandler(final PptxShowImporter importer) {
		super(importer);
	}

	@Override
	public final void endElement(final String qName) {
		importer.setDeferredMode(false);
	}

	@Override
	public final void startElement(final String qName, final Attributes attrs) {
		importer.setDeferredMode(true);
		final String styleName = attrs.getValue("name");
		String styleLbl = attrs.getValue("styleLbl");
		if (styleName != null) {
			// A node with a name but no styleLbl is recorded with an empty label; a node without a
			// name records nothing.
			if (styleLbl == null) {
				styleLbl = "";
			}
			importer.setCurrentNamePair(styleName, styleLbl);
		}
	}
}
