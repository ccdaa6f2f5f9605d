/*
 * For each connection site element, parses the optional ang attribute into a connection site
 * model. It then appends the converted angle, not the model, to the shape context's
 * connectionSites collection.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.AngleConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

import java.util.Collection;

import org.xml.sax.Attributes;

final class ConnectionSiteHandler extends ElementHandler
{
  public ConnectionSiteHandler(ParseContext context)
  {
    super(context, new String[0]);
  }

  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    // connectionSites must already exist; if it is null, the add call below throws
    // NullPointerException.
    Collection connectionSites = shapeContext().connectionSites;
    DrawingMLCTConnectionSite connectionSite = new DrawingMLCTConnectionSite();

    if (attributes.getValue("ang") != null)
    {
      connectionSite.setAngle(DrawingMLSTAdjAngle.valueOf(attributes.getValue("ang")));
    }

    connectionSites.add(AngleConverter.convert(connectionSite.getAngle()));
  }
}
