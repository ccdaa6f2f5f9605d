/*
 * Claims the showPr tag without overriding any TagHandler callback.
 */
package com.tf.show.filter.xml.slideimport;

final class ShowPrElementHandler extends TagHandler {

   ShowPrElementHandler(PptxShowImporter context) {
      super(context, new String[]{
            "showPr",
      });
   }

}
