/*
 * Base for this package's tag handlers: passes the tag names to BaseTagHandler, keeps the importer
 * for subclasses, and ignores character data.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.openxml.BaseTagHandler;

/* package */public class TagHandler extends BaseTagHandler {

   PptxShowImporter importer;

   public TagHandler(PptxShowImporter importer, String... tagNames) {
      super(tagNames);
      this.importer = importer;
   }

   /**
    * Does nothing, so subclasses that need element text must override it.
    */
   public void characters(char[] ch, int start, int length){
      
   }

}
