/*
 * Registers the "r:id" name with no behavior of its own.
 */
package com.tf.show.filter.xml.slideimport;

/**
 * Handler for "r:id".
 */
final class RelIdHandler extends TagHandler
{
    RelIdHandler(PptxShowImporter importer)
    {
        super(importer, new String[] {"r:id"});
    }
}
