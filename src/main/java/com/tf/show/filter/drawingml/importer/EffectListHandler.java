/*
 * Starting an element creates a fresh EffectList in the shape context for child handlers such as
 * GlowHandler to fill. Ending it hands the list to the owner chosen by currentTag(): the shape,
 * the group shape, the current run attributes or the current table element. Under bgPr or any
 * other tag the list is dropped, and the pending list is cleared in every case.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.EffectList;
import com.tf.drawing.IShape;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

final class EffectListHandler extends ElementHandler
{
  public EffectListHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    String currentElement = currentTag();
    EffectList effectList = shapeContext().effectList;
    
    if (currentElement.equals("spPr"))
    {
      shape().setEffectList(effectList);
    }
    else if (currentElement.equals("bgPr"))
    {
      // nothing is applied here
    }
    else if (currentElement.equals("grpSpPr"))
    {
      groupShape().setEffectList(effectList);
    }
    else if (currentElement.equals("rPr") || currentElement.equals("defRPr"))
    {
      TextAttributeUtil.setEffectList(shapeContext().runAttributes, effectList);
    }
    else if (currentElement.equals("tblPr"))
    {
      context.importer.getTableHandler().getCurrentElement().setEffectList(effectList);
    }
    
    shapeContext().effectList = null;
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    shapeContext().effectList = new EffectList();
  }
}
