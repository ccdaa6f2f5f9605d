/*
 * Turns the pending override color and regular color in the shared ShapeContext into the blip
 * format's base colors when the element ends. Each color is copied with the pending color
 * operation appended, and the pending fields are then cleared.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

final class BlipFillHandler extends ElementHandler
{
  public BlipFillHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    ShapeContext shapeContext = shapeContext();

    BlipFormat blipFormat = shapeContext.blipFormat;
    if (blipFormat != null)
    {
      // Slot 0 holds the override color and slot 1 the regular color; a slot stays null when its
      // source is unset.
      DrawingMLMSOColor[] baseColors = new DrawingMLMSOColor[2];
      
      if (shapeContext.colorOverride !=  null)
      {
        GroupColorOperation operation = shapeContext.colorOperation;
        
        baseColors[0] = ShapeContext.copyColorWithOperation(shapeContext.colorOverride, operation);
        
        shapeContext.colorOverride = null;
        shapeContext.colorOperation = null;
      }
      
      if (shapeContext.color != null)
      {
        // If an override was copied above, colorOperation has already been cleared, so this copy
        // receives no pending operation.
        GroupColorOperation operation = shapeContext.colorOperation;
        
        baseColors[1] = ShapeContext.copyColorWithOperation(shapeContext.color, operation);
        
        shapeContext.color = null;
        shapeContext.colorOperation = null;
      }
      
      blipFormat.setBaseColors(baseColors);
    }
  }
}
