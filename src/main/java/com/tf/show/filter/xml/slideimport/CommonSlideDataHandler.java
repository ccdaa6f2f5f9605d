/*
 * Marks the current slide as not blank as soon as a cSld element starts, so any slide with common
 * slide data counts as non-blank.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class CommonSlideDataHandler extends TagHandler {

    CommonSlideDataHandler(PptxShowImporter importer) {
        super(importer, new String[] {"cSld"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) 
    {
        super.importer.currentSlide.setBlank(false);
    }
}
