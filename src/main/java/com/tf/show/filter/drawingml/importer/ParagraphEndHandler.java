/*
 * Tracks one paragraph of shape text. startElement marks where its text begins and opens a fresh
 * textAttributes set. endElement records any list key, appends the paragraph's newline, and files
 * the paragraph attributes and collected runs under that start index in the text context's maps.
 * Whatever replaces shapeContext().textAttributes between the two calls, such as
 * ParagraphPropertiesHandler, decides which attributes get stored.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.AttributeKey;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.filter.xml.slideimport.AttributeParser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Paragraph Handler
 * return structure &lt;p&gt;
 */
final class ParagraphEndHandler extends ElementHandler {
	public ParagraphEndHandler(ParseContext context) {
		super(context, new String[0]);
	}

	/**
	 * @see com.tf.show.filter.drawingml.importer.ElementHandler#
	 * endElement(java.lang.String)
	 */
	@Override
	public void endElement(String name) {
		SimpleAttributeSet textAttributes = shapeContext().textAttributes;
		
		if(textAttributes != null) {
			TextContext context;
			
			//  add list
			if(textAttributes.containsKey(100)) {
				// The value under key 100 is an AttributeKey. It is stored alone in a fresh set in
				// paragraphAttrs at the paragraph's start index.
				AttributeKey key = (AttributeKey) textAttributes.getValue(100);
				context = shapeContext().textContext;
				SimpleAttributeSet list = AttributeSetCache.obtain();
				list.putKey(key);
				context.paragraphAttrs.put(context.attrIndex, list);
			}
			
			// appendParagraphNewLine
			context = shapeContext().textContext;
			if (AttributeParser.DEBUG) {
				System.err.println(" #################### appendParagraphNewLine : " + context.textOffset + " :: text.length() " + context.text.length() + " para offset : " + context.attrIndex);
			}
			
			context.collecting = true;
			// An empty paragraph, where text length and attrIndex are both 5, gets a newline with
			// its own null char info. A paragraph holding text, say length 12 against a start of
			// 5, gets a newline that follows the preceding run.
			context.textOffset = context.text.length();
			
			// paragraph의 실제 텍스트 범위
			if (context.text.length() == context.attrIndex) {// Paragraph에 new line만 존재(빈 paragraph)
				if (AttributeParser.DEBUG) {
					System.err.println(" #################### appendParagraphNewLine :: Paragraph에 new line만 존재");
				}
				context.runStart = context.textOffset;
				
				context.appendChar('\n', true);
				context.addCharInfo(null);
			} else { // Paragraph의 마지막 new line
				if (AttributeParser.DEBUG) {
					System.err.println(" #################### appendParagraphNewLine :: Paragraph의 마지막 new line : 앞의 run속성을 따르게 된다. ");
				}
				context.appendChar('\n', false);
			}
			context.collecting = false;
			// end appendParagraphNewLine
			
			// captureCharAttributes
			context = shapeContext().textContext;
			SimpleAttributeSet attrs = AttributeSetCache.obtain();
			attrs.putAll(textAttributes);
			context.charAttrs.put(context.attrIndex, attrs);
			// end captureCharAttributes
			
			// captureFieldAttributes 
			context = shapeContext().textContext;
			if(context.runs.size() > 0) {
				// The runs are copied before clear(), since storing the list itself would leave an
				// empty list in fieldAttrs.
				context.fieldAttrs.put(context.attrIndex, new ArrayList(context.runs));
				context.runs.clear();
			}
			// end captureFieldAttributes
			shapeContext().textAttributes = null;
		}
	}

	/**
	 * @see com.tf.show.filter.drawingml.importer.ElementHandler#
	 * startElement(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void startElement(String name, Attributes attrs) {
		ShapeContext sc = shapeContext();
		sc.textContext.attrIndex = sc.textContext.getLength();
		sc.textAttributes = AttributeSetCache.obtain();
	}
}
