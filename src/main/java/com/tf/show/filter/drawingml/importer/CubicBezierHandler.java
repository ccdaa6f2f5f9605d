/*
 * Whenever a cubic Bezier element starts, appends an empty cubic Bezier segment choice to the last
 * path in the shape context's path list.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class CubicBezierHandler extends ElementHandler
{
  public CubicBezierHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    DrawingMLCTPath2DChoice moveTo = new DrawingMLCTPath2DChoice();
    moveTo.setCubicBezierTo(new DrawingMLCTPath2DCubicBezierTo());
    
    // the segment goes to the last path of the list
    DrawingMLCTPath2D path = null;
    // The loop walks the whole list to reach its final element; with an empty list path stays null
    // and addChoice throws NullPointerException.
    for (Iterator iter = shapeContext().pathList.iterator(); iter.hasNext();)
    {
      path = (DrawingMLCTPath2D)iter.next();
    }
    
    path.addChoice(moveTo);
  }
}
