/*
 * Parses a gradient fill in two phases. The start element stores a new GradientProperty carrying
 * tile flip and rotate-with-shape as the pending gradient, which GradientFillRectHandler can give
 * a fill rectangle. The end element routes the gradient by currentTag(). Shapes, backgrounds,
 * groups, text runs, table cells and tables get a new filled FillFormat of type 10 that wraps it.
 * Line tags update the existing line format, and uFill takes only one color for the underline.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.LineFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributeUtil;

import java.util.List;

import org.xml.sax.Attributes;

final class GradientFillHandler extends ElementHandler
{
  public GradientFillHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    String currentElement = currentTag();
    
    GradientProperty gradientProperty = shapeContext().gradient;

    if (currentElement.equals("spPr"))
    {
      FillFormat fill = new FillFormat();

      fill.setFilled(true);
      // Every area-fill branch builds the same filled FillFormat of type 10 around the gradient;
      // only the destination differs.
      fill.setFillType(10);
      fill.setGradient(gradientProperty);
      
      shape().setFillFormat(fill);
      
    }

    else if (currentElement.equals("ln")
      || currentElement.equals("lnL")
      || currentElement.equals("lnR")
      || currentElement.equals("lnT")
      || currentElement.equals("lnB")
      || currentElement.equals("lnBlToTr")
      || currentElement.equals("lnTlToBr"))
    {
      // Only a line format already set on the shape context is updated; when lineFormat is null
      // the gradient is dropped.
      LineFormat line = shapeContext().lineFormat;
      
      if (line != null)
      {
        line.setVisible(true);
        line.setFillType(11);
        // The line's plain color is the first color element, so get(0) needs at least one element;
        // the fill type here is 11, not 10.
        line.setColor(new DrawingMLMSOColor(((GradientColorElement) gradientProperty.getColorElements().get(0)).color));
        line.setGradient(gradientProperty);
      }
    }
    else if (currentElement.equals("bgPr"))
    {
      FillFormat fill = new FillFormat();

      fill.setFilled(true);
      fill.setFillType(10);
      fill.setGradient(gradientProperty);
      
      context.importer.currentSlide.getBackground().setFillFormat(fill);
    }
    else if (currentElement.equals("grpSpPr"))
    {
      FillFormat fill = new FillFormat();

      fill.setFilled(true);
      fill.setFillType(10);
      fill.setGradient(gradientProperty);

      // Outside a group peekGroupState() returns null, and the fill is discarded.
      if (context.importer.peekGroupState() != null)
        context.importer.peekGroupState().fill = fill;
    }
    else if (currentElement.equals("rPr")
      || currentElement.equals("defRPr")
      || currentElement.equals("endParaRPr"))
    {
      FillFormat fill = new FillFormat();

      fill.setFilled(true);
      fill.setFillType(10);
      fill.setGradient(gradientProperty);

      TextAttributeUtil.setFill(shapeContext().runAttributes, fill);

    }
    else if (currentElement.equals("uFill"))
    {
      List list = gradientProperty.getColorElements();
      // Underlines take a single color, the last color element; with three elements that is index
      // 2.
      GradientColorElement gradColor = (GradientColorElement) list.get(list.size() - 1); // pick latest color

      TextAttributeUtil.setUnderlineColor(shapeContext().runAttributes, gradColor.color);
    }
    else if (currentElement.equals("tcPr"))
    {
      FillFormat fill = new FillFormat();

      fill.setFilled(true);
      fill.setFillType(10);
      fill.setGradient(gradientProperty);

      TableElement cell = context.importer.getTableHandler().getCurrentElement();
      
      // Cells store a TableFillContext converted from the FillFormat, and the current table
      // element must be a TableCellProperties for the cast.
      TableFillContext fillContext = TableFillContext.fillFormatToFillContext(fill);
      ((TableCellProperties)cell).setFillContext(fillContext);
      
    }
    else if (currentElement.equals("tblPr"))
    {
      FillFormat fill = new FillFormat();

      fill.setFilled(true);
      fill.setFillType(10);
      fill.setGradient(gradientProperty);

      // Under tblPr the current table element is cast to TableProperties and its fillContext field
      // is set directly.
      TableElement cell = context.importer.getTableHandler().getCurrentElement();
      
      TableFillContext fillContext = TableFillContext.fillFormatToFillContext(fill);
      ((TableProperties)cell).fillContext = fillContext;
    }
    
    // This runs for every tag, including tags with no branch, so the next gradient fill starts
    // from null.
    shapeContext().gradient = null;
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    // -1 means the flip attribute is absent or unrecognised; none, x, y and xy map to 0, 1, 2 and
    // 3.
    int tileFlip = -1;
    if(attributes.getValue("flip") != null)
    {
      if(attributes.getValue("flip").equals("none"))
      {
        tileFlip = 0;
      }
      else if(attributes.getValue("flip").equals("x"))
      {
        tileFlip = 1;
      }
      else if(attributes.getValue("flip").equals("y"))
      {
        tileFlip = 2;
      }
      else if(attributes.getValue("flip").equals("xy"))
      {
        tileFlip = 3;
      }
    }
    
    // rotWithShape is true unless the attribute is present, in which case the inherited
    // parseBoolean decides.
    boolean rotWithShape = true;
    if(attributes.getValue("rotWithShape") != null)
    {
      rotWithShape = parseBoolean(attributes.getValue("rotWithShape"));
    }

    GradientProperty gradientProperty = new GradientProperty();
    
    gradientProperty.setTileFlip(tileFlip);
    gradientProperty.setRotateWithShape(rotWithShape);
    
    shapeContext().gradient = gradientProperty;
  }
}
