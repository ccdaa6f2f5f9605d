package com.tf.show.filter.xml.slideimport;

/**
 * TagHandler for "embeddedFont" element.
 */
final class EmbeddedFontHandler3 extends TagHandler
{
    /**
     * Registers for "embeddedFont" and overrides no callbacks.
     */
    EmbeddedFontHandler3(PptxShowImporter importer)
    {
        super(importer, new String[] {"embeddedFont"});
    }
}
