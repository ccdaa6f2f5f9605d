/*
 * Importer variant for a partial presentation load: the first slide is parsed fully and every
 * later slide is added as an empty Slide that keeps its id. registerHandlers puts
 * PartialPresentationLoadHandler on the presentation element, and that handler's end tag calls
 * parseSlides. createSlide reuses a slide already in the ShowDoc when findSlide matches
 * slideIndex, so refilling an empty slide does not add a second one. parseRemainingLayouts runs
 * the inherited pass with the presentation part as base URI, and dispose does nothing.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.imageutil.TFPicture;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.net.URISyntaxException;

public final class DocumentContext extends PptxShowImporter {
   public DocumentContext(PptxHandler ds) {
      super(ds);
   }

   @Override
   public final void setShapePicture(TFPicture pic) {
      super.setShapePicture(pic);
      // Chart images record the id of the slide being built, so currentSlide must already be set
      // when a picture arrives.
      if(pic.chartImage){
         pic.chartSlideID = currentSlide.slideId ;
      }
   }

   @Override
   final void registerHandlers() {
      super.registerHandlers();
      handlers.put("presentation", new PartialPresentationLoadHandler(this));
   }
   
   @Override
   final void createSlide() {
      // Fills a slide already present for this id (no longer empty) and creates one only when none
      // is found.
      // slideCounter grows in both cases.
      Slide s = super.handler.getShowDoc().findSlide(slideIndex);
      if (s != null) {
         currentSlide = s;
         s.empty = false;
      } else {
         currentSlide = new Slide(super.handler.getShowDoc());
         currentSlide.slideId = slideIndex;
         super.handler.getShowDoc().addSlide(currentSlide);
      }
      slideCounter++; // increase slideCounter
   }
   
   @Override
   public final boolean parseSlides() {
      boolean result = false;
      
      if (!StorageHandlerFactory.isInitialized()) {
         // The storage factory is sized by the slide count before any slide is built.
         StorageHandlerFactory.initialize(slideIds.size());
      }
      // only the first slide is parsed, the others are added as empty slides
      boolean isFirst = true;
      for (int i = 0; i < slideIds.size(); i++) {
         try {
            String key = (String) slideIds.get(i);
            // The key is stored in the slideIndex field, which createSlide looks up, before the
            // slide part is parsed.
            slideIndex = Integer.valueOf(key);
            String relId = (String) relIdBySlideId.get(key);
            if (isFirst) {
               super.handler.parsePart(relId, RelConstants.slideRel, RelConstants.slideType);
               // isFirst is true only when i is 0, so this reads the document's first slide by
               // position.
               Slide slide = super.handler.getShowDoc().getSlide(i);
               if (slide != null) {
                  slide.empty = false;
                  slide.sourceIndex = i;
               }
            } else {
               // With three ids, only index 0 is parsed, and indexes 1 and 2 become empty slides
               // whose slideId is parsed from their keys and whose sourceIndex is 1 and 2.
               Slide newSlide = new Slide(super.handler.getShowDoc());
               newSlide.slideId = Integer.parseInt(key);
               super.handler.getShowDoc().addSlide(newSlide);
               newSlide.empty = true;
               newSlide.sourceIndex = i;
            }
            
            isFirst = false;
         } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return result;
         }
      }
      result = true;
      return result;
   }


   @Override
   public final void parseRemainingLayouts() {
      // layouts are resolved relative to the presentation part
      try {
         // The presentation part is pushed as the base URI so that the inherited pass resolves
         // layout relationships against it.
         handler.getBaseUriStack().push(new URI("ppt/presentation.xml"));
         
         super.parseRemainingLayouts();
         
         // The pop runs only if the inherited pass returns normally.
         if (!handler.getBaseUriStack().isEmpty()) {
            handler.getBaseUriStack().pop();
         }
         
      } catch (URISyntaxException e) {
         e.printStackTrace();
      }
   }
   
   @Override
   public final void dispose() {
   }
}
