/*
 * Registers the presentationPr element name and adds no start or end behavior.
 */
package com.tf.show.filter.xml.slideimport;

/**
 * Handler for presentation properties.
 */
final class PresentationPrHandler extends TagHandler
{
	PresentationPrHandler(PptxShowImporter importer)
    {
		super(importer, new String[] {"presentationPr"});
    }
}
