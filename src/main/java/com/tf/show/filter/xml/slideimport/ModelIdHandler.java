/*
 * Copies a "modelId" attribute into importer.currentName when one is present and clears that value
 * at every element end. Elements without modelId leave the previous value in place.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Tracks the "modelId" attribute of the current element.
 */
final class ModelIdHandler extends TagHandler
{
    ModelIdHandler(PptxShowImporter importer)
    {
        super(importer, new String[0]);
    }

    @Override
    public final void endElement(String nm)
    {
    	super.importer.currentName = null;
    }

    @Override
    public final void startElement(String n, Attributes atts)
    {
        String currentName = atts.getValue("modelId");
        if (currentName != null) {
        	super.importer.currentName = currentName;
        }
    }
}
