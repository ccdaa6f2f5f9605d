/*
 * Builds a group shape for grpSp and spTree: each start tag creates a shape of type 75, and each
 * end tag finishes the current auto shape, stores any type above 1 as the blip format's original
 * type, then forces the type back to 75.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;

import org.xml.sax.Attributes;

final class GroupShapeHandler extends TagHandler {

   GroupShapeHandler(PptxShowImporter context) {
      super(context, new String[]{
            "grpSp", "spTree",
      });
   }

   @Override
   public final void endElement(String element) {
      PptxShowImporter importer = this.importer;
      // finish auto shape
      importer.finishAutoShape();
      
      // set the shape type
      IShape shape = importer.getCurrentShape();
      int shapeType = shape.getShapeType();
      if (1 < shapeType) {
         BlipFormat blip = shape.getBlipFormat();
         blip.setOriginalShapeType(shapeType);
         shape.setBlipFormat(blip);
      }
      shape.setShapeType(75);
   }

   @Override
   public final void startElement(String element, Attributes atts) {
      importer.createShape(75);
   }

}
