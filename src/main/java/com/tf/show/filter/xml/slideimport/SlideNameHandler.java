/*
 * Gives the importer's current slide the name attribute from the root element of a slide, layout,
 * master, notes or handout part. The first name seen wins; nothing happens without a name or a
 * current slide.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class SlideNameHandler extends TagHandler {

    SlideNameHandler(PptxShowImporter importer) {
        super(importer, new String[] {"handoutMaster", "notes", "notesMaster", "sld", "sldLayout", "sldMaster"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        String name = attrs.getValue("name");
        if(name != null) {
            Slide slide = super.importer.currentSlide;
            if(slide != null) {
                if(!slide.hasName()) {
                    slide.setName(name);
                }
            }
        }
    }
}
