/*
 * Picks colorOverride when it is set and color otherwise, returns early when both are null, then
 * extends the chosen color's operation group with ColorOperations.gray().
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class GrayscaleColorHandler extends ElementHandler
{
  // Adds a grayscale operation to the pending color.
  
  public GrayscaleColorHandler(ParseContext context)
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
    
    // A missing group is replaced by a new one before the step is added, and setOperation
    // reattaches the group in both cases.
    GroupColorOperation colorOperation = color.getOperations();
    if (colorOperation == null)
    {
      colorOperation = new GroupColorOperation();
    }
    colorOperation.add(ColorOperations.gray());
    color.setOperation(colorOperation);
    
  }
}
