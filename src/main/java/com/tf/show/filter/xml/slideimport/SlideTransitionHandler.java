package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.CTTransitionSoundAction;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;

/**
 * Handles slide transition.
 */
final class SlideTransitionHandler extends TagHandler {

    /**
     * Builds the slide transition, taking the AlternateContent and alternate choice state into
     * account.
     */
    SlideTransitionHandler(PptxShowImporter importer) {
        super(importer, new String[] {"transition"});
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
    	
    	PptxShowImporter importer = super.importer;
        // Inside AlternateContent, a transition is built only when choiceAccepted was set first,
        // as by RequiresHandler.
        if(importer.isInAlternateContent()) {
            if(importer.choiceAccepted) {
                importer.getTimingHandler().beginRoot(new CTSlideTransition(uri), attrs);
            }
        } else {
            importer.getTimingHandler().beginRoot(new CTSlideTransition(uri), attrs);
        }
    }

    @Override
    public final void endElement(String uri) {
    	
    	PptxShowImporter importer = super.importer;
    	AnimationHandler handler = importer.getTimingHandler();
        DocElement element = handler.currentElement();
        
        // Inside AlternateContent, an accepted transition is applied and the flag is cleared;
        // otherwise the flag is set, so the next transition is accepted.
        if(importer.isInAlternateContent()) 
        {
            if(importer.choiceAccepted) 
            {
            	applyTransition(importer, element);
                importer.choiceAccepted = false;
            }
            else
            {
                importer.choiceAccepted = true;
            }
        } else {
            applyTransition(importer, element);
        }
        handler.elementStack.clear();
    }
    
    /**
     * Applies a transition element to the current slide.
     * 
     * @param importer the importer holding the current slide.
     * @param element the doc element instance.
     */
    private static void applyTransition(PptxShowImporter importer, DocElement element) {
    	
        if(element instanceof CTSlideTransition) {
        	
        	SlideTransition transition = new SlideTransition();
        	transition.element = (CTSlideTransition) element;
        	// The sound action is always reset to null.
        	transition.setSoundAction((CTTransitionSoundAction) null);
        	
        	importer.currentSlide.setTransition(transition);
            
        }
    }
}
