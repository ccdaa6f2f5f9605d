/*
 * Sets the document page setup from the sldSz element. cx and cy are parsed as integers and
 * converted by UnitConverter from unit 3 to unit 2, and the portrait flag is x < y. A known type
 * picks a page type code that mostly goes with that flag, while A3, an unknown type or a missing
 * type passes the converted size with code 7 or 6.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.filter.xml.type.STSlideSizeType;
import com.tf.show.util.UnitConverter;

import java.awt.Dimension;

import org.xml.sax.Attributes;

/**
 * Use handler to parse the slide size
 */
final class SlideSizeHandler extends TagHandler {

  SlideSizeHandler(PptxShowImporter importer) {
    super(importer, new String[] { "sldSz" });
  }


  @Override
  public final void startElement(String name, Attributes atts) {
      // A missing or non-numeric cx or cy throws NumberFormatException here, before the page setup
      // is changed.
      int x = new Integer(atts.getValue("cx")).intValue();
      int y = new Integer(atts.getValue("cy")).intValue();

      x = UnitConverter.convert(x, 3, 2);
      y = UnitConverter.convert(y, 3, 2);
                        
      String slideLayoutType = atts.getValue("type");
      // Orientation is judged after conversion, and equal width and height count as not portrait.
      boolean isPortraitOrientation = x < y;
      if (slideLayoutType != null) {
          if (slideLayoutType.equals(STSlideSizeType.SCREEN_4X3.getValue())) {
              super.importer.getHandler().getShowDoc().getPageSetup().setType(0, isPortraitOrientation, true);
          }else if (slideLayoutType.equals(STSlideSizeType.LETTER.getValue())) {
              super.importer.getHandler().getShowDoc().getPageSetup().setType(1, isPortraitOrientation, true);
          }else if (slideLayoutType.equals(STSlideSizeType.A3.getValue())) {
              // A3 passes the converted size instead of the orientation flag.
              super.importer.getHandler().getShowDoc().getPageSetup().setTypeAndSize(7, new Dimension(x, y), true);
          }else if (slideLayoutType.equals(STSlideSizeType.A4.getValue())) {
              super.importer.getHandler().getShowDoc().getPageSetup().setType(2, isPortraitOrientation, true);
          }else if (slideLayoutType.equals(STSlideSizeType._35MM_FILM.getValue())) {
              super.importer.getHandler().getShowDoc().getPageSetup().setType(3, isPortraitOrientation, true);
          }else if (slideLayoutType.equals(STSlideSizeType.OVERHEAD.getValue())) {
              super.importer.getHandler().getShowDoc().getPageSetup().setType(4, isPortraitOrientation, true);
          }else if (slideLayoutType.equals(STSlideSizeType.BANNER.getValue())) {
              super.importer.getHandler().getShowDoc().getPageSetup().setType(5, isPortraitOrientation, true);
          }else{
              // Any other type string falls back to code 6 with the converted size, the same as a
              // missing type below.
              super.importer.getHandler().getShowDoc().getPageSetup().setTypeAndSize(6, new Dimension(x, y), true);
          }
      }else {
          super.importer.getHandler().getShowDoc().getPageSetup().setTypeAndSize(6, new Dimension(x, y), true);
      }
      
  }
}
