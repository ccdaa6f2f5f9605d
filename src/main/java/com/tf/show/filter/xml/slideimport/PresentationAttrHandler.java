package com.tf.show.filter.xml.slideimport;

import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.ContextSettings;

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
      ContextSettings manager = context.getPptxHandler().getShowDoc().getContext();
      // Checked first so that a repeated presentation element adds the key only once.
      if (!manager.contains(ContextKey.CONTEXT_HANDLING_COMMENT)) {
         manager.add(ContextKey.CONTEXT_HANDLING_COMMENT);
      }

   }

}
