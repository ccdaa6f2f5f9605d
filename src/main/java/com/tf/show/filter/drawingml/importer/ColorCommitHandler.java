/*
 * When the element ends, moves the pending color onto the shape context's 3D format and clears it.
 */
package com.tf.show.filter.drawingml.importer;

final class ColorCommitHandler extends ElementHandler
{
  public ColorCommitHandler(ParseContext context)
  {
    super(context, new String[0]);

  }

  
  @Override
  public void endElement(String tagName)
  {
    shapeContext().shape3D.setColor(shapeContext().color);
    shapeContext().color = null;
  }
}
