/*
 * On each showPr start tag, sets the importer's slide show settings to the DEFAULT show type,
 * whatever attributes the element carries.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

final class ShowTypeHandler extends TagHandler {

   ShowTypeHandler(PptxShowImporter context) {
      super(context, new String[]{
            "showPr",
      });
   }

   @Override
   public final void startElement(String element, Attributes atts) {
      importer.settings.setShowType(SlideShowSettings.ShowType.DEFAULT);
   }

}
