/*
 * Passes each element's presName with its presStyleLbl to the importer's putNamePair, but only
 * while importer.currentName is set; the tag list given to super is empty.
 */
package com.tf.show.filter.xml.slideimport;

import org.xml.sax.Attributes;

final class DiagramPresNameHandler extends TagHandler {

   DiagramPresNameHandler(PptxShowImporter context) {
      super(context, new String[]{
      });
   }

   @Override
   public final void startElement(String element, Attributes atts) {
      if (importer.currentName != null) {
         
         String layoutId = atts.getValue("presName");
         String styleLabel = atts.getValue("presStyleLbl"); 
         
         if (layoutId != null) {
            // A missing label is stored as an empty string; an element without presName stores
            // nothing.
            if (styleLabel == null) styleLabel = "";
            importer.putNamePair(layoutId, styleLabel);
         }
      }
   }

}
