package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.drawingmodel.ShowAutoShape;

import org.xml.sax.Attributes;

/**
 * Turns on shade to title for the slide background when shadeToTitle is on ("1" or "true").
 */
final class BackgroundHandler extends TagHandler {

    BackgroundHandler(PptxShowImporter importer) {
        super(importer, new String[] {"bg"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        String shadeToTitle = attrs.getValue("shadeToTitle");
        if (AttributeParser.parseBoolean(shadeToTitle, Boolean.FALSE)) {
            // Assumes the current slide background is a ShowAutoShape.
            ShowAutoShape bg = (ShowAutoShape) super.importer.currentSlide.getBackground();
            ((ShowAutoShape)bg).setShadeToTitle(true);
        }
    }
}
