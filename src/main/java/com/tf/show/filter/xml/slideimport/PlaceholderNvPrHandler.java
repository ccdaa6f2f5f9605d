package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.util.ShowShapeUtil;

import org.xml.sax.Attributes;

/**
 * Stores the placeholder attributes of the ph element in nvPr in the current shape's client data. Shapes without a
 * text document get one here.
 */
final class PlaceholderNvPrHandler extends TagHandler {

   PlaceholderNvPrHandler(PptxShowImporter context) {
      super(context, new String[]{
            "ph",
      });
   }

   @Override
   public final void startElement(String element, Attributes atts) {
      // handle placeholder
      
      String strType = atts.getValue("type");
      int type = PlaceholderMapper.toPlaceholderType(strType);
      
      int size = PlaceholderMapper.toPlaceholderSize(atts.getValue("sz"));
      
      String dir = atts.getValue("orient");
      // Only the exact value "vert" gives 1. An absent or any other value gives 0.
      int orientation = (dir != null && dir.equals("vert")) ? 1 : 0;
      
      String idxstr = atts.getValue("idx");
      int idx;
      if (idxstr != null) {
         // an unparsable index is kept as -3
         idx = -3;
         try {
            idx = Integer.valueOf(idxstr);
         } catch (Throwable e) {
         }
      } else {
         // An absent idx counts as index 0.
         idx = 0;
      }
      
      DefaultShape drawObj = (DefaultShape) importer.getCurrentShape();
      
      PlaceholderProperty ph = new PlaceholderProperty(type, size, idx, orientation);
      // Existing client data is kept and only its placeholder property is replaced.
      if (drawObj.isDefined(IShape.CLIENT_DATA)) {
         ShowClientData cd = (ShowClientData)drawObj.getClientData();
         cd.phProp = ph;
      } else {
         drawObj.setClientData(new ShowClientData(ph));
      }
      
      // Shapes of type 75, the type group shapes are created with, never get a text document here.
      int shapeType = drawObj.getShapeType();
      
      // create the text document for shapes that have none yet
      if (!importer.hasTextDocument() && shapeType != 75) {
         
         DefaultStyledDocument doc = importer.createTextDocument(false);
         // derive the sub type from the placeholder type and size
         int shapeSubType = ShowShapeUtil.getShapeSubType(type, size);
         
         // For a quarter-size body placeholder, idx 3 and idx 4 override the derived sub type.
         // Other indexes keep it.
         if (type == 2 && size == 2) {
            if (idx == 3) {
               shapeSubType = 1;
            } else if (idx == 4) {
               shapeSubType = 7;
            }
         }
         
         doc.setShapeSubType(shapeSubType);
      }
   }

}
