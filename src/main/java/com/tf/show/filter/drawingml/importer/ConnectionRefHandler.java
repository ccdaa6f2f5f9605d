/*
 * Copies a connector's start or end connection reference from stCxn or endCxn into the importer's
 * current ShapeProps, parsing id and idx as decimal integers. Absent attributes leave earlier
 * values in place, and other tag names are ignored.
 */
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
    // Start connection id and index go into startShapeId and startSiteIndex, end connection id and
    // index into endShapeId and endSiteIndex.
    if (tagName.equals("stCxn"))
    {
      // Integer.parseInt throws NumberFormatException on a non-numeric value, and this method does
      // not catch it.
      if (attributes.getValue("id") != null)
        shapeProps.startShapeId = Integer.parseInt(attributes.getValue("id"));
      if (attributes.getValue("idx") != null)
        shapeProps.startSiteIndex = Integer.parseInt(attributes.getValue("idx"));
    }
    else if (tagName.equals("endCxn")) {
      if (attributes.getValue("id") != null)
        shapeProps.endShapeId = Integer.parseInt(attributes.getValue("id"));
      if (attributes.getValue("idx") != null)
        shapeProps.endSiteIndex = Integer.parseInt(attributes.getValue("idx"));
    }
  }
}
