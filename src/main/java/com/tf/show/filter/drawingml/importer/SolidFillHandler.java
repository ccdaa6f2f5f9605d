/*
 * When the element ends, sets the fill format's color to the pending color and its opacity to
 * consumeAlpha()/255, so 255 gives 1.0. It then clears the pending color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;

final class SolidFillHandler extends ElementHandler
{
  public SolidFillHandler(ParseContext context)
  {
    super(context, new String[0]);
  }

  @Override
  public void endElement(String tagName)
  {
    FillFormat fillFormat = shapeContext().fillFormat;
    fillFormat.setColor(shapeContext().color);

    fillFormat.setOpacity(shapeContext().consumeAlpha() / 255D);
    
    shapeContext().color = null;
  }
}
