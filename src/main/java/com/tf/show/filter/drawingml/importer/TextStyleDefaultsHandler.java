/*
 * Applies text style defaults when elements end. For defaultTextStyle, it copies selected
 * properties of the document's paragraph format 0 into new default text and paragraph attribute
 * sets. For otherStyle, it makes each level of master paragraph-format types 3, 5 and 4 inherit
 * from type 6 at the same level. Other names do nothing.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

/**
 * 문단에 대한 기본 텍스트 스타일을 읽는 핸들러.
 */
final class TextStyleDefaultsHandler extends ElementHandler {
 	/**
 	 * ElementHandler 개체를 구성한다.
 	 *  
 	 * @param context the parsing context.
 	 */
 	public TextStyleDefaultsHandler (ParseContext context) {
 		super (context, new String[0]);
 	}
 		
 	
 	/**
 	 * {@inheritDoc}
 	 */
 	@Override
 	public final void end (String local) {
 		if (local.equals ("defaultTextStyle")) {
 			ShowDoc doc = context.importer.getShowDoc ();
 			ParagraphFormat pFormat = doc.getParagraphFormat (0); 
	 		SimpleAttributeSet attrs = AttributeSetCache.obtain ();
	 		// The Latin font id is always copied. The flags and values below are copied only when
	 		// set or defined, so absent ones stay unset in the defaults.
	 		TextAttributeUtil.setLatinFontId (attrs, TextAttributeUtil.getLatinFontId (pFormat));

	 		boolean firstLineIndent = TextAttributeUtil.isFirstLineIndent (pFormat);
	 		if (firstLineIndent) {
	 			TextAttributeUtil.setFirstLineIndent (attrs, firstLineIndent);
	 		}

	 		boolean leftMargin = TextAttributeUtil.isLeftMargin (pFormat);
	 		if (leftMargin) {
	 			TextAttributeUtil.setLeftMargin (attrs, leftMargin);
	 		}
	 		
	 		if (pFormat.isDefined (1)) {
	 			TextAttributeUtil.setMarginLeft (attrs, TextAttributeUtil.getMarginLeft (pFormat));
	 		}
	 		
	 		if (pFormat.isDefined (38)) {
	 			TextAttributeUtil.setFontSize (attrs, TextAttributeUtil.getFontSize (pFormat));
	 		}
	 		
	 		// The default tab goes into a separate set, which is installed as paragraph defaults
	 		// rather than as text defaults.
	 		SimpleAttributeSet pAttrs = AttributeSetCache.obtain ();
	 		if (pFormat.isDefined (70)) {
	 			TextAttributeUtil.setDefaultTab (pAttrs, TextAttributeUtil.getDefaultTab (pFormat));
	 		}
	 		
	 		doc.setDefaultTextAttributes (attrs);	
	 		doc.setDefaultParagraphAttributes (pAttrs);
 		} else if (local.equals ("otherStyle")) {
 			// The current slide must be a Master here, or the cast throws ClassCastException.
 			Master master = (Master) context.importer.currentSlide;
 			ParagraphFormat pfTitle;
 			ParagraphFormat pfBody;
 			ParagraphFormat pfOther;
 			
 			// Levels 0 to 8 are visited. Only level 0 is created when it is missing, and any level
 			// where either format is absent is skipped.
 			for (int i=0; i<9; i++) {
 				pfTitle = master.getParagraphFormat (3, i);

 				if (i == 0 && pfTitle == null) {
 					pfTitle = master.createParagraphFormat (3, 0, null);
 				}

 				pfOther = master.getParagraphFormat (6, i);

 				if (pfTitle != null && pfOther != null) {
 					pfTitle.inherit (pfOther);	
 				}
 			}

 			// The same pass is repeated for type 5, and below it for type 4.
 			for (int i=0; i<9; i++) {
 				pfBody = master.getParagraphFormat (5, i);

 				if (i == 0 && pfBody == null) {
 					pfBody = master.createParagraphFormat (5, 0, null);
 				}

 				pfOther = master.getParagraphFormat (6, i);

 				if (pfBody != null && pfOther != null) {
 					pfBody.inherit (pfOther);	
 				}
 			}

 			for (int i=0; i<9; i++) {
 				pfBody = master.getParagraphFormat (4, i);

 				if (i == 0 && pfBody == null) {
 					pfBody = master.createParagraphFormat (4, 0, null);
 				}

 				pfOther = master.getParagraphFormat (6, i);

 				if (pfBody != null && pfOther != null) {
 					pfBody.inherit (pfOther);	
 				}
 			}
 		} 		
 	}
}
