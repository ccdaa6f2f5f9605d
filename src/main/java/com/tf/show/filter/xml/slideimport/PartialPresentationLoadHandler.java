package com.tf.show.filter.xml.slideimport;

/**
 * Reduced end handler for the presentation element. Unlike PresentationLoadHandler it does not load
 * unmapped layouts or layout relations, and it does not finish masters or layouts.
 */
public final class PartialPresentationLoadHandler extends PresentationLoadHandler {
   
   PartialPresentationLoadHandler(PptxShowImporter context) {
      super(context);
      
   }

   @Override
   public final void endElement(String tagName) {
      
      // Event 1 is fired before the table styles and slides are read.
      importer.getHandler().fireSimpleEvent(1);

      importer.getHandler().loadPart(RelConstants.tableStylesRel, RelConstants.tableStylesType);
      // On cancel, event 8 is fired before the error is thrown, and event 2 is never fired.
      boolean isComplete = importer.parseSlides();

      if (!isComplete) {
         importer.getHandler().fireSimpleEvent(8);
      }

      // Each call fires exactly one of events 2 and 8.
      if (isComplete) {
         importer.getHandler().fireSimpleEvent(2);
      }

      // a cancelled load is reported as out of memory
      if (!isComplete) {
         throw new OutOfMemoryError();
      }
   }
}
