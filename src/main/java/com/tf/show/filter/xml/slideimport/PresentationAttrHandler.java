/*
 * On the presentation start tag, adds CONTEXT_HANDLING_COMMENT to the show document's feature set,
 * and the contains check keeps it from being added twice.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.DocumentFeature;

import org.xml.sax.Attributes;

/**
 * Sets the comment handling flag of the document when the presentation element starts.
 */
final class PresentationAttrHandler extends TagHandler {

   PresentationAttrHandler(PptxShowImporter context) {
      super(context, new String[]{
            "presentation",
      });
   }

   @Override
   public final void startElement(String element, Attributes atts) {
      // This DocumentContext is the framework feature set imported above, not this package's
      // importer class of the same name.
      DocumentContext manager = importer.getHandler().getShowDoc().getDocumentContext();
      if (!manager.contains(DocumentFeature.CONTEXT_HANDLING_COMMENT)) {
         manager.add(DocumentFeature.CONTEXT_HANDLING_COMMENT);
      }

   }

}
