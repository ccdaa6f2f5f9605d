/*
 * When the element ends, copies the raw value of the pending color into the 3D format's color
 * value and clears the pending color.
 */
package com.tf.show.filter.drawingml.importer;

final class Shape3DColorHandler extends ElementHandler
{
  public Shape3DColorHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    shapeContext().shape3D.setColorValue(shapeContext().color.value);
    shapeContext().color = null;
  }
}
