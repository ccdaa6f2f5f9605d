package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

/**
 * Caches the "rot" attribute of the current element.
 */
final class RotationHandler extends TagHandler
{
    RotationHandler(PptxShowImporter importer)
    {
        super(importer, new String[0]);
    }
    
    /**
     * Each element read while tracking updates the cached rotation, and an element without rot
     * clears it.
     */
    @Override
    public final void startElement(String n, Attributes atts)
    {
        // only pay attention if we're tracking properties
    	if (super.importer.isDeferredMode()) {
            String rotVal = atts.getValue("rot");
            if (rotVal != null) {
                // A fractional rot is truncated; "5400000.7" caches 5400000.
                super.importer.putDiagramRotation(Integer.valueOf(Double.valueOf(rotVal).intValue()));
            }
            else {
                super.importer.putDiagramRotation(null);
            }
        }
    }
}
