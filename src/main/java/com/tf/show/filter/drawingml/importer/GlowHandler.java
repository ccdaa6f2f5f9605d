/*
 * Builds a glow effect. The start element creates a GlowFormat whose radius is the rad attribute,
 * or 0 when rad is absent, and adds it to the pending effect list. The end element sets its color
 * and opacity from the pending color and operation. Both steps act only when currentTag() is
 * effectLst, but the pending color is cleared regardless.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.EffectList;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class GlowHandler extends ElementHandler
{
  public GlowHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    String currentElementName = currentTag();
    
    if (currentElementName.equals("effectLst"))
    {
      DrawingMLMSOColor color = shapeContext().color;
      
      GlowFormat glowFormat = (GlowFormat) shapeContext().effectList.getObjectProperty(EffectList.GLOW);
      glowFormat.setColor(color);
      // consumeAlpha yields 0..255, so for example 127 becomes an opacity of about 0.498.
      glowFormat.setOpacity(shapeContext().consumeAlpha() / 255d);
    }
    
    shapeContext().color = null;
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    long radius = 0;
    if (attributes.getValue("rad") != null)
    {
      radius = Long.parseLong(attributes.getValue("rad"));
    }
    
    GlowFormat glowFormat = new GlowFormat();
    glowFormat.setRadius(radius);

    String currentElementName = currentTag();
    
    if (currentElementName.equals("effectLst"))
    {
      shapeContext().effectList.setGlow(glowFormat);
    }
  }
}
