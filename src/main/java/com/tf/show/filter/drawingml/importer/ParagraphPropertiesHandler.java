/*
 * Builds paragraph attributes from a paragraph-properties element and, for level elements, merges
 * the document's stored level formats into them. startElement creates a fresh set, seeds defaults
 * inside master text-style tags, translates each recognised attribute, and leaves the set in
 * shapeContext().textAttributes. For each name except pPr, endElement picks a ParagraphFormat by
 * the context tag and by whether a master or layout is being imported. It applies that format to
 * these attributes and to the run attributes, then clears both. A pPr leaves its attributes in
 * place for the paragraph end handler.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PresentationDoc;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.ParagraphFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.doc.text.TextTypeMapper;
import com.tf.show.filter.xml.slideimport.PptxShowImporter;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.UnitConverter;

import org.xml.sax.Attributes;

/**
 * Parse the paragraph property in xml.
 * 
 */
final class ParagraphPropertiesHandler extends ElementHandler {
    public ParagraphPropertiesHandler(ParseContext context) {
        super(context, new String[0]);
    }

    /**
     * @see com.tf.show.filter.drawingml.importer.ElementHandler#
     * endElement(java.lang.String)
     */
    @Override
    public void endElement(String name) {
        PptxShowImporter importer = context.importer;
        
        SimpleAttributeSet textAttributes = shapeContext().textAttributes;
        int level = 0;
        PresentationDoc textDocument = null;
        
        String currentTag = currentTag();
        // Only pPr skips this block; the level elements such as lvl1pPr, and defPPr, are handled
        // below.
        if(!name.equals("pPr")) {
            SimpleAttributeSet runAttributes = shapeContext().runAttributes;
            // With no run attributes yet, a cached set is used so the format can still be applied,
            // but that set is not stored back in the shape context.
            if(runAttributes == null) {
                runAttributes = AttributeSetCache.obtain();
            }
            // Under defaultTextStyle, defPPr feeds the document defaults, while each level applies
            // the presentation document's style-7 format to both attribute sets.
            if(currentTag.equals("defaultTextStyle")) {
                ShowDoc doc = importer.getShowDoc();
                if(name.equals("defPPr")) {
                    // apply default settings
                    doc.applyDefaults(runAttributes);
                } else {
                    // The digit at index 3 of the name gives the zero-based level: lvl1pPr yields
                    // '1' - '1' = 0 and lvl9pPr yields 8.
                    level = name.charAt(3) - '1';
                    PresentationDoc presentationDoc = (PresentationDoc) doc;
                    ParagraphFormat paraFormat = presentationDoc.getLevelFormat(
                    	7, level, null);
                    
                    paraFormat.apply(textAttributes);
                    paraFormat.apply(runAttributes);
                }
            } else if(currentTag.equals("titleStyle")) {
                level = name.charAt(3) - '1';
                
                // Only level 0 of a master's titleStyle is applied; other levels, and parts that
                // are not masters, get no format here.
                if(level == 0 && importer.isMaster()) {
                    Master master = (Master) importer.currentSlide;
        	        ParagraphFormat paraFormat = master.getLevelFormat(
        	    		1, level, null);
        	        paraFormat.apply(textAttributes);
        	        paraFormat.apply(runAttributes);
                }
            } else if(currentTag.equals("bodyStyle")) {
                if(importer.isMaster()) {
                    Master master = (Master) importer.currentSlide;
        	        // defPPr is skipped because its fourth character 'P' would give level 31.
        	        if(!name.equals("defPPr")) {
        	            level = name.charAt(3) - '1';
        	            ParagraphFormat bodyPara = master.getLevelFormat(
        	            	2, level, null);
        	            bodyPara.apply(textAttributes);
        	            bodyPara.apply(runAttributes);
        	        }
                }
    	    } else if(currentTag.equals("otherStyle")) {
    	        // otherStyle mirrors bodyStyle but uses style 6 instead of 2. Both act only while
    	        // a master is being imported.
    	        if(importer.isMaster()) {
    	            Master master = (Master) importer.currentSlide;
        	        if(!name.equals("defPPr")) {
        	            level = name.charAt(3) - '1';
        	            ParagraphFormat otherPara = master.getLevelFormat(
        	            	6, level, null);
        	            otherPara.apply(textAttributes);
        	            otherPara.apply(runAttributes);
        	        }
                }
    	    } else if(currentTag.equals("lstStyle")) {
    	        if(!name.equals("defPPr")) {
        	    	ParagraphFormat paraFormat = null;
        	    	ParagraphFormat parentLevelFormat = null;
        	    	
        	    	// The placeholder type and level are resolved before the branch because the
        	    	// master and layout lookups both key on them.
        	    	int placeholder = ShowShapeUtil.getPlaceholderType(shape());
        	    	level = name.charAt(3) - '1';
        	    	
    	    	    int styleId = 0;
    	        	
    	            // A master chains to the document's style-7 level-0 format as parent. Master
    	            // placeholders use a style derived from their placeholder type on the master;
    	            // other shapes use style 12 in the text document.
    	            if(importer.isMaster()) {
    		    		styleId = 7;
    		    		boolean isMasterPlaceholder = ShowShapeUtil.isMasterPlaceholder(placeholder);
    		    		ShowDoc doc = importer.getShowDoc();
    		    		
    		    		parentLevelFormat = doc.getLevelFormat(styleId, 0);
    		    		if(isMasterPlaceholder) {
    		    		    styleId = TextTypeMapper.toTextType(placeholder);
    		    		    Master master = (Master) importer.currentSlide;
    		    		    paraFormat = master.getLevelFormat(styleId, level, parentLevelFormat);
    		    		} else {
    		    			styleId = 12;
    		    			textDocument = importer.getTextDocument();
    		    			paraFormat = textDocument.getLevelFormat(
    		    				styleId, level, parentLevelFormat);
    		    		}
    	            } else if(importer.isLayout()){
    	            	// A layout takes the same placeholder-derived style at the same level from
    	            	// the layout document as parent, then resolves it in the text document.
    	            	textDocument = importer.getTextDocument();
    	            	styleId = TextTypeMapper.toTextType(placeholder);
    	            	ShowDoc doc = importer.getShowDoc();
    	            	PresentationDoc layoutDoc = (PresentationDoc) doc.getLayoutDoc((Layout) importer.currentSlide);
    	            	parentLevelFormat = layoutDoc.getLevelFormat(styleId, level);
    	            	
    	            	paraFormat = textDocument.getLevelFormat(styleId, level, parentLevelFormat);
    	            	
    	            } else {
    	            	// Slides use style 12 with no parent format.
    	            	textDocument = importer.getTextDocument();
    	            	styleId = 12;
    	            	paraFormat = textDocument.getLevelFormat(
    	            		styleId, level, parentLevelFormat);
    	            }
    	            
    	            // The chosen format is applied to the paragraph attributes first and then the
    	            // run attributes, the same order as every other branch.
    	            paraFormat.apply(textAttributes);
    	            paraFormat.apply(runAttributes);
        	    }
    	    }
            // Both are cleared after every level element, including ones under unrecognised
            // context tags, so one level's attributes do not leak into the next.
            shapeContext().runAttributes = null;
            shapeContext().textAttributes = null;
        }
    }

    /**
     * @see com.tf.show.filter.drawingml.importer.ElementHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String name, Attributes attrs) {
        // A fresh set is taken from the cache for each element, so each paragraph-properties
        // element starts without inherited attributes.
        SimpleAttributeSet paraAttrs = AttributeSetCache.obtain();
        
        String tag = currentTag();
        if(isDefaultTag(tag)) {
    	    // set the master defaults also. these will be overridden
    	    // by normal attributes if they exist.
    	    TextAttributeUtil.setAlignment(paraAttrs, 0);
    	    TextAttributeUtil.setMarginLeft(paraAttrs, 
    	    		UnitConverter.convert(0, 3, 2));
    	    TextAttributeUtil.setIndent(paraAttrs, 
    	    		UnitConverter.convert(0, 3, 2));
    	    TextAttributeUtil.setSpaceBefore(paraAttrs, 100);
    	    
    	    TextAttributeUtil.setBold(paraAttrs, false);
    	    TextAttributeUtil.setItalic(paraAttrs, false);
    	    TextAttributeUtil.setSpaceAfter(paraAttrs, 100);
        }
        
        String value;
        String localName;
        // Each recognised local name overwrites the matching default set above; unrecognised names
        // are ignored.
        for (int i = 0; i < attrs.getLength(); i++) {
            value = attrs.getValue(i);
            localName = attrs.getLocalName(i);
            if (value != null) {
                if ("marL".equals(localName)) {// margin left
                    // Margin, indent and default tab size are parsed as DrawingML values and
                    // converted with UnitConverter.convert(v, 3, 2) before being stored.
                    int margin = DrawingMLSTTextMargin.parse(value).
                    					value.value.intValue();
                    TextAttributeUtil.setMarginLeft(paraAttrs, 
                    	UnitConverter.convert(margin, 3, 2));
                } else if("lvl".equals(localName)) {
                    // The level parsed from lvl goes straight into the set through setLevel rather
                    // than through TextAttributeUtil.
                    int value2 = 
                    DrawingMLSTTextIndentLevelType.parse(value).value;
                    // no-indent shape은 level을 0으로 고정한다.
                    if (ShowShapeUtil.isNoIndentShape(shape())) {
                        value2 = 0;
                    }
                    paraAttrs.setLevel(value2);
                } else if("indent".equals(localName)) {
                    int indent = DrawingMLSTTextIndent.parse(value).value.value.intValue();
                    
                	TextAttributeUtil.setIndent(paraAttrs, 
                			UnitConverter.convert(indent, 3, 2));
                } else if("algn".equals(localName)) {
                	/**
                	 * Paragraph Alignment
                		ctr 	Center
						dist 	Distributed Alignment Kashida Justified Alignment
						just 	Justified Alignment
						justLow 	Low Kashida Justified Alignment (Does not Stretch by 
							Itself)
						l Left Alignment
						r 	Right Alignment
						thaiDist 	Thai Distributed Justified Alignment
                	 */
                    value = (value == null) ? "l" : value;
                	// l gives 0, ctr 1, r 2, just and justLow 3, and dist and thaiDist 4. Any
                	// other string falls back to 0, the same as left.
                	int paraAlign = value.equals("l") ? 
                			0 
                			: (value.equals("ctr") ? 
	                				1 
	                				: (value.equals("r") ? 
	                						2 
	                						: (value.equals("just") || value.equals("justLow") ? 
	                								3 
	                								: (value.equals("dist") || value.equals("thaiDist") ? 
	                										4 
	                										: 0)))); 
                	TextAttributeUtil.setAlignment(paraAttrs, paraAlign);
                } else if("defTabSz".equals(localName)) {
                    int defTabSize = DrawingMLSTCoordinate32.parse(value).value.intValue();
                    
                    TextAttributeUtil.setDefaultTab(paraAttrs, 
                    		UnitConverter.convert(defTabSize, 3, 2));
                } else if("rtl".equals(localName)) {
                    // rtl is stored as the integer 1 or 0 rather than as a boolean.
                    if(parseBoolean(value)) {
                        TextAttributeUtil.setRtl(paraAttrs, 1);
                    } else {
                        TextAttributeUtil.setRtl(paraAttrs, 0);
                    }
                } else if("eaLnBrk".equals(localName)) {
                	boolean eaLnBrk = parseBoolean(value);
                	TextAttributeUtil.setEastAsianLineBreak(paraAttrs, eaLnBrk);
                } else if("latinLnBrk".equals(localName)) {
                    boolean latinLnBrk = parseBoolean(value);
                	TextAttributeUtil.setLatinLineBreak(paraAttrs, latinLnBrk);
                } else if("hangingPunct".equals(localName)) {
                    boolean hangingPuncuation = parseBoolean(value);
                	TextAttributeUtil.setHangingPunctuation(paraAttrs, hangingPuncuation);
                }
            }
        }
        // Stored even when no attribute matched, replacing any set a paragraph handler opened, so
        // a later endElement sees these attributes.
        shapeContext().textAttributes = paraAttrs;
    }

    /** The master text styles, whose levels start from the defaults. */
    private static boolean isDefaultTag(String tag) {
        return tag.equals("defaultTextStyle") || tag.equals("titleStyle") || tag.equals("bodyStyle")
                || tag.equals("otherStyle");
    }
}
