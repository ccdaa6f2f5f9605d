/*
 * Parses the optional l, t, r and b percentages of a stretch rectangle and installs them on the
 * pending fill format as new stretch properties, replacing any earlier stretch setting. There is
 * no check for a missing target, so the shape context's fillFormat must already be set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class StretchRectHandler extends ElementHandler
{
  public StretchRectHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    DrawingMLCTRelativeRect relativeRect = new DrawingMLCTRelativeRect();
    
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
    
    FillFormat fillFormat = shapeContext().fillFormat;
    
    // The relative rectangle is stored without conversion, as the fillRect of the stretch
    // properties.
    DrawingMLCTStretchInfoProperties stretchProperties = new DrawingMLCTStretchInfoProperties();
    stretchProperties.fillRect = relativeRect;
    
    fillFormat.setStretch(stretchProperties);
  }
}
