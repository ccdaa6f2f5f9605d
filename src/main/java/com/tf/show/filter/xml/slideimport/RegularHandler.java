package com.tf.show.filter.xml.slideimport;

/**
 * TagHandler for the "regular" element of an embedded font.
 */
final class RegularHandler extends TagHandler
{
    /**
     * Registers for "regular" and overrides no callbacks.
     */
    RegularHandler(PptxShowImporter importer)
    {
        super(importer, new String[] {"regular"});
    }
}
