/*
 * Handles a text field. The start element maps the type attribute to FieldData. The end element
 * attaches that data to the pending run attributes, records a run through TextContext.addCharInfo
 * and clears the run attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.base.TFLog;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.filter.xml.type.TextFieldType;

import org.xml.sax.Attributes;

final class TextFieldHandler extends ElementHandler
{
  private FieldData fieldData = null;
  
  public TextFieldHandler(ParseContext context)
  {
    super(context, new String[0]);
  }
  
  @Override
  public void endElement(String tagName)
  {
    SimpleAttributeSet runAttributes = shapeContext().runAttributes;
    
    if (fieldData != null)
    {
      TextAttributeUtil.setFieldData(runAttributes, fieldData);
    }
    
    shapeContext().textContext.addCharInfo(runAttributes);
    shapeContext().runAttributes = null;
  }
  
  @Override
  public void startElement(String tagName, Attributes attributes)
  {
    // Reset on each start element so a field without a recognised type does not inherit the
    // previous field's data.
    fieldData = null;
    String fieldType = attributes.getValue("type");
    if (fieldType != null)
    {
      if (fieldType.equals(TextFieldType.SLIDE_NUMBER.value()))
      {
        fieldData = new FieldData(4056, -1);
      }
      else if (fieldType.equals(TextFieldType.DATETIME_FIGURE_OUT.value()))
      {
        fieldData = new FieldData(4088, 0);
      }
      else
      {
        // Other types go through TextFieldType.fromValue; a failure is logged at debug level and
        // leaves no field data, and a negative index also yields none.
        try
        {
          int index = TextFieldType.fromValue(fieldType).index();
          
          if (index >= 0)
            fieldData = new FieldData(4087, index);
        }
        catch (Throwable ignored)
        {
          TFLog.debug(TFLog.Category.SHOW, ignored.getMessage(), ignored);
        }
      }
    }
  }
}
