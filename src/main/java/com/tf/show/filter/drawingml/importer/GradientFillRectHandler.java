/*
 * Reads the optional l, t, r and b percentage attributes into a relative rectangle. It converts
 * the rectangle with DrawingMLConvertUtil.toFillRect and stores the result as the pending
 * gradient's fillToRect. The pending gradient is set by GradientFillHandler at its start element;
 * without one, the rectangle is parsed and then discarded.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;

import org.xml.sax.Attributes;

final class GradientFillRectHandler extends ElementHandler
{
  public GradientFillRectHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    DrawingMLCTRelativeRect relativeRect = new DrawingMLCTRelativeRect();
    
    // Absent edges keep whatever value a new DrawingMLCTRelativeRect has.
    if (attributes.getValue("l") != null)
    {
      relativeRect.setLeft(DrawingMLSTPercentage.valueOf(attributes.getValue("l")));
    }
    
    if (attributes.getValue("t") != null)
    {
      relativeRect.setTop(DrawingMLSTPercentage.valueOf(attributes.getValue("t")));
    }
    
    if (attributes.getValue("r") != null)
    {
      relativeRect.setRight(DrawingMLSTPercentage.valueOf(attributes.getValue("r")));
    }
    
    if (attributes.getValue("b") != null)
    {
      relativeRect.setBottom(DrawingMLSTPercentage.valueOf(attributes.getValue("b")));
    }
    
    GradientProperty gradientProperty = shapeContext().gradient;
    if (gradientProperty != null)
    	gradientProperty.fillToRect = DrawingMLConvertUtil.toFillRect(relativeRect);
  }
}
