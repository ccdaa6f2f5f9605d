package com.tf.show.filter.xml.slideimport;

import com.tf.show.filter.drawingml.importer.ShapeContext;

/**
 * Reads the "penClr" element of the show properties: the colour of the pen in a slide show, which
 * the DrawingML colour handlers leave in the drawing context.
 */
final class PenColorHandler extends TagHandler {

    /**
     * Only showPr is passed as a tag name to the base handler.
     */
    PenColorHandler(PptxShowImporter importer) {
        super(importer, new String[] {"showPr"});
    }

    @Override
    public final void endElement(String name) {
        // At the end of the element, a colour left in the drawing context becomes the pen colour.
        // With no colour, nothing changes.
        ShapeContext drawingContext = importer.drawingHandler;
        if (drawingContext.color != null) {
            importer.getShowDoc().setPenColor(drawingContext.color);
            // The colour is taken once, so no later element reuses it.
            drawingContext.color = null;
        }
    }
}
