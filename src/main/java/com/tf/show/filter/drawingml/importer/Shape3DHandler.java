/*
 * Starting an element installs a fresh extension list in ShapeContext for nested handlers to fill.
 * At the end, when currentTag() is sp3d, each collected extension's uri goes into a new extension
 * entry, and those entries replace the 3D format's extensions. The list is cleared only in that
 * case.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.ExtensionEntry;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;

final class Shape3DHandler extends ElementHandler
{
  public Shape3DHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    String currentElement = currentTag();

    if (currentElement.equals("sp3d"))
    {
      Shape3DFormat shape3D = shapeContext().shape3D;
      ArrayList list = new ArrayList();
      
      for (Iterator iter = shapeContext().extensionList.iterator(); iter.hasNext();)
      {
        // Each entry is created through a new TextBodyProperties, and only the uri is carried over
        // from the parsed extension.
        ExtensionEntry textBody = new TextBodyProperties().createExtensionEntry();
        textBody.uri = ((DrawingMLCTOfficeArtExtension) iter.next()).uri;
        
        list.add(textBody);
      }
      
      shape3D.setExtensions(list);
      shapeContext().extensionList = null;
    }
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    shapeContext().extensionList = new DrawingMLEGOfficeArtExtensionList();
  }
}
