/*
 * Resolves the typeface of a latin, ea, cs or sym element to a font id and stores it in the
 * matching slot of the current run attributes. Theme font names map straight to their ids; other
 * names are looked up in the document's font collection and added to it when missing. An element
 * without typeface changes nothing.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

/**
 * Element 'latin', 'ea', 'cs' and 'sym' in Microsoft DrawingML.
 */
final class FontTypefaceHandler extends ElementHandler {
	/**
	 * Constructor
	 * 
	 * @param c
	 *            an ParseContext
	 */
	public FontTypefaceHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(String localName, Attributes attrs) {
		String faceName = attrs.getValue("typeface");

		if (faceName != null) {
			FontCollection fontCollection = context.importer.getShowDoc().fontCollection;

			ThemeFontFace tff = ThemeFontFace.fromName(faceName);
			int fontId;
			if (tff != null) {
				fontId = tff.getFontId();
			} else {
				// face names longer than 34 characters are truncated
				if (faceName.length() > 34) {
					faceName = String.valueOf(faceName.toCharArray(), 0, 34);
				}

				fontId = fontCollection.findFont(faceName);

				// A result of -1 from findFont means the name is not yet in the collection, so it
				// is added and the new id is used.
				if (fontId == -1) {
					fontId = fontCollection.addFont(faceName);
				}
			}

			SimpleAttributeSet runAttributes = shapeContext().runAttributes;

			if (localName.equals("latin")) {
				TextAttributeUtil.setLatinFontId(runAttributes, fontId);
			} else if (localName.equals("ea")) {
				TextAttributeUtil.setEastAsianFontId(runAttributes, fontId);
			} else if (localName.equals("cs")) {
				TextAttributeUtil.setComplexScriptFontId(runAttributes, fontId);
			} else if (localName.equals("sym")) {
				TextAttributeUtil.setSymbolFontId(runAttributes, fontId);
			}
		}
	}
}
