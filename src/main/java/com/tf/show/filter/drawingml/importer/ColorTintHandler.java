/*
 * On each start element, appends a comp operation to the pending color's operations. The override
 * color is preferred over the regular one, and nothing happens when neither is set.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class ColorTintHandler extends ElementHandler
{
  public ColorTintHandler(ParseContext context)
  {
    super(context, new String[0]);
  }

  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    DrawingMLMSOColor color;
    if (shapeContext().colorOverride != null)
    {
      color = shapeContext().colorOverride;
      
    }
    else
    {
      color = shapeContext().color;
    }
    
    if (color == null)
    {
      return;
    }
    
    GroupColorOperation colorOperation = color.getOperations();
    // A color with no operations gets a new group; setOperation then attaches the group whether it
    // is new or extended.
    if (colorOperation == null)
    {
      colorOperation = new GroupColorOperation();
    }
    colorOperation.add(ColorOperations.comp());
    color.setOperation(colorOperation);
  }
}
