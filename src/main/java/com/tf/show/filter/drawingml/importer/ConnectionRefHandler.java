package com.tf.show.filter.drawingml.importer;

import com.tf.show.filter.xml.slideimport.ShapeProps;

import org.xml.sax.Attributes;

final class ConnectionRefHandler extends ElementHandler
{
  public ConnectionRefHandler(ParseContext context)
  {
    super(context, new String[0]);
  }

  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    ShapeProps shapeProps = context.importer.getShapeState();
    // Start connection id and index go into insetLeft and insetRight, end connection id and index
    // into insetTop and insetBottom.
    if (tagName.equals("stCxn"))
    {
      // Integer.parseInt throws NumberFormatException on a non-numeric attribute; absent
      // attributes leave the field unchanged.
      if (attributes.getValue("id") != null)
        shapeProps.insetLeft = Integer.parseInt(attributes.getValue("id"));
      if (attributes.getValue("idx") != null)
        shapeProps.insetRight = Integer.parseInt(attributes.getValue("idx"));
    }
    else if (tagName.equals("endCxn")) {
      if (attributes.getValue("id") != null)
        shapeProps.insetTop = Integer.parseInt(attributes.getValue("id"));
      if (attributes.getValue("idx") != null)
        shapeProps.insetBottom = Integer.parseInt(attributes.getValue("idx"));
    }
  }
}
