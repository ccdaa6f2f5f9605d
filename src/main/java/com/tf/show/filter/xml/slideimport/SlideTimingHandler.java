/*
 * Builds slide timing for slide, layout and master parts. Start opens a CTSlideTiming root on the
 * importer's animation handler, and end stores it on the current slide.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;

final class SlideTimingHandler extends TagHandler {

    SlideTimingHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sld", "sldLayout", "sldMaster"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        super.importer.getTimingHandler().beginRoot(new CTSlideTiming(uri), attrs);
    }

    @Override
    public final void endElement(String uri) {
    	PptxShowImporter importer = super.importer;
    	AnimationHandler handler = importer.getTimingHandler();
        DocElement element = handler.currentElement();
        // The timing root is attached only when it is the handler's current element. The stack is
        // cleared either way, so the next part starts from an empty stack.
        if(element instanceof CTSlideTiming) {
            SlideTiming s = new SlideTiming();
            s.element = (CTSlideTiming)element;
            importer.currentSlide.timing = s;
        }
        handler.elementStack.clear();
    }
}
