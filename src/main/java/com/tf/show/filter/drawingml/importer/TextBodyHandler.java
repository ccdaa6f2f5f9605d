/*
 * Records a text-geometry preset name when the element opens. When it closes, it writes that name
 * and any adjust guides into the shape's TextBodyProperties, creating those properties if the
 * TextFormat has none.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;
import com.tf.drawing.TextGeometryValue;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustGuide;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

final class TextBodyHandler extends ElementHandler {
	/**
	 * Kept on the handler from startElement to endElement. A missing prst sets it to null, which
	 * makes endElement do nothing.
	 */
	private String presetName = null;

	public TextBodyHandler(ParseContext context) {
		super(context, new String[0]);
	}

	@Override
	public void endElement(String name) {
		if (presetName != null) {
			TextFormat textFormat = shapeContext().textFormat;
			TextBodyProperties textBodyProperties = null;
			if (textFormat.isDefined(TextFormat.BODY_PROPERTIES)) {
				textBodyProperties = textFormat.getTextBodyProperties();

			} else {
				textBodyProperties = new TextBodyProperties();
				textFormat.setTextBodyProperties(textBodyProperties);
			}

			textBodyProperties.setPresetName(presetName);

			Collection<AdjustGuide> adjustValues = shapeContext().adjustValues;
			if (adjustValues != null) {
				ArrayList<TextGeometryValue> list = new ArrayList<TextGeometryValue>();

				// convert AdjustValues to TextGeometryValue
				TextGeometryValue textBodyGeometryValue;
				String name2;
				String value2;
				for (AdjustGuide adj : adjustValues) {

					name2 = adj.name;
					value2 = adj.formula.toString();
					// A guide formula printing as "val 50000" becomes "50000" and then 50000. Any
					// other text reaches Integer.parseInt unchanged, and if it is not a number
					// parseInt throws NumberFormatException.
					if(value2.contains("val")) {
						value2 = value2.replace("val ", "");
					}
					
					textBodyGeometryValue = textBodyProperties.createGeometryValue();
			    	textBodyGeometryValue.name = name2;
					textBodyGeometryValue.value = Integer.parseInt(value2);
					list.add(textBodyGeometryValue);
				}

				textBodyProperties.setGeometryValues(list);

				// cleaning
				shapeContext().adjustValues = null;
			}
		}
	}

	@Override
	public void startElement(String name, Attributes attrs) {
		this.presetName = attrs.getValue("prst");
	}
}
