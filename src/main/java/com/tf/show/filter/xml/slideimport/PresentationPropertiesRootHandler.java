package com.tf.show.filter.xml.slideimport;

/**
 * Handler without element names of its own.
 */
final class PresentationPropertiesRootHandler extends TagHandler
{
    /**
     * Passes null for the element names, so this handler registers no names of its own.
     */
    PresentationPropertiesRootHandler(PptxShowImporter importer)
    {
        // No callbacks are overridden, so all element behaviour comes from TagHandler.
        super(importer, null);
    }
}
