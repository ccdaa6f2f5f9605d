package com.tf.show.filter.xml.slideimport;

/**
 * Handles the "clrMru" element of the presentation properties: the colours last used in the colour
 * picker. They are not kept (as in the .ppt import), so the colours read inside are dropped here.
 */
final class ColorMruHandler extends TagHandler {

    ColorMruHandler(PptxShowImporter importer) {
        super(importer, new String[] {"presentationPr"});
    }

    @Override
    public final void endElement(String name) {
        // Both are cleared on end so that colours read inside the list are not picked up by a
        // later element.
        importer.drawingHandler.color = null;
        importer.drawingHandler.colorOverride = null;
    }
}
