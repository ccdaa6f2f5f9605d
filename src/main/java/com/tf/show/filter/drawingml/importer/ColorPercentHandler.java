/*
 * Reads the val attribute through DrawingMLSTPositivePercentage and appends an alpha step with
 * that value to the pending color operation in ShapeContext. Consumers such as consumeAlpha later
 * apply that operation and clear it; without val nothing changes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

final class ColorPercentHandler extends ElementHandler
{
  public ColorPercentHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    if (attributes.getValue("val") != null)
    {
      float val = DrawingMLSTPositivePercentage.valueOf(attributes.getValue("val")).value.floatValue();
      
      GroupColorOperation operation = shapeContext().colorOperation;
      // The group is created lazily, so several such elements before one consumer add to the same
      // group.
      if (operation == null)
      {
        operation = new GroupColorOperation();
        
        shapeContext().colorOperation = operation;
      }
      
      operation.add(ColorOperations.alpha(val));
    }
  }
}
