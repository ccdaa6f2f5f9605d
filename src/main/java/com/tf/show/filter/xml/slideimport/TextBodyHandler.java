/*
 * Turns the text gathered for one shape into a styled text document. Starting an sp element clears
 * the shared TextContext on the importer's ShapeContext and creates a fresh document. Between
 * start and end, that context's text and attribute maps are filled. Ending the element walks
 * paragraphs, runs and character-type segments to build a flat list of start, content and end
 * specs passed to DefaultStyledDocument.create. Layout and table text then get extra styling from
 * the importer.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.common.util.algo.SparseArray;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextElementSpec;
import com.tf.show.doc.text.TextElementSpecPool;
import com.tf.show.doc.text.TextAttributeUtil;
import com.tf.show.filter.drawingml.importer.ShapeContext;
import com.tf.show.filter.drawingml.importer.TextContext;
import com.tf.show.filter.drawingml.importer.TextRunRange;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class TextBodyHandler extends TagHandler {

    TextBodyHandler(PptxShowImporter importer) {
        super(importer, new String[] {"sp"});
    }

    @Override
    public final void endElement(String uri) {
        ShapeContext drawingContext = super.importer.drawingHandler;
        DefaultStyledDocument doc = super.importer.getTextDocument();
        String originText = drawingContext.textContext.text.toString();
		char[] text = originText.toCharArray();
		int textLength = originText.length();
		
		if(AttributeParser.DEBUG) System.err.println("[make model]............. TxBodyPr:end :::: ["+originText +"]");
		
		// Empty text builds no document, but the layout and table steps below still run.
		if(textLength > 0) {
			
            // attr |0 to offset-1| offset-1 |0 to offset-1| offset-1 ||
			SparseArray paraStyles = drawingContext.textContext.charAttrs;
			
			// charAttrs holds one entry per paragraph, keyed by the offset where the paragraph
			// ends; fieldAttrs and paragraphAttrs use the same keys.
			int paraCnt = paraStyles.size();
			ArrayList vc = new ArrayList();
			// element types: 1 = start tag, 2 = end tag, 3 = content
			TextElementSpec start = TextElementSpecPool.obtain(null, (short) 1);
			// A leading start spec with no attributes opens the sequence before any paragraph.
			vc.add(start);
			// charTypes maps the start offset of each character-type segment to a merged value.
			// currentCharTypeOffset and currentCharTypeIndex walk its keys once across all
			// paragraphs and runs.
			SparseArray charStyles = drawingContext.textContext.charTypes;
			int currentCharTypeIndex = 1;
	        int currentCharTypeOffset = charStyles.keyAt(0); // Position
			
			if(AttributeParser.DEBUG) System.err.println("[make model] start para cnt : "+paraCnt);
			for(int i = 0; i < paraCnt; i++) {
			    
			    Integer paraEndOffset = paraStyles.keyAt(i);
			    
			    // paragraph
			    // attr |0 to offset-1| offset-1 terminal ||
				SimpleAttributeSet paraStyle = (SimpleAttributeSet)paraStyles.get(paraEndOffset);
				// A paragraph-level entry, when present, is nested into the paragraph attributes
				// before the paragraph's start spec is made.
				SimpleAttributeSet mainParaStyle = (SimpleAttributeSet)drawingContext.textContext.paragraphAttrs.get(paraEndOffset);
				if(mainParaStyle != null)
					paraStyle.put(100, mainParaStyle);
				
				
				start = TextElementSpecPool.obtain(paraStyle, (short) 1);
				vc.add(start);
				
				ArrayList runs = (ArrayList)drawingContext.textContext.fieldAttrs.get(paraEndOffset);
				int runCnt = runs.size();
				
				if(AttributeParser.DEBUG) System.err.println("[make model]     para : " + i + " StartTagType runCnt : "+runCnt);
				
				for(int j = 0; j < runCnt; j++) {
					
					TextRunRange r = (TextRunRange)runs.get(j);
					int offset = r.start;
					int length = r.length;
					 
					// in case of the terminal, increase the run length from offset to length.
					if(originText.length() > offset + length)
					{
						// Example: in the text ab, newline, cd, a run at offset 0 of length 2
						// grows to 3 so it owns the newline. A run that is itself a lone newline
						// is not grown.
						if(originText.charAt(offset+length) == '\n') {
							if(length != 1 || originText.charAt(offset) != '\n') {
								length += 1;
							}
						}	
					}
					
					SimpleAttributeSet runAttribute = r.attributes;
					if(AttributeParser.DEBUG) System.err.println("[make model]         run idx : "+j + " offset "+offset +" len : "+length + " :: currentCharTypeOffset " + currentCharTypeOffset);
					if(length > 0) {
						
						// Emits one content spec for each segment that starts inside the run, then
						// moves on to the next segment start.
						while(offset <= currentCharTypeOffset && currentCharTypeOffset < offset + length) {
							
							int charMergeValue = (Integer) charStyles.get(currentCharTypeOffset);
                            
                            // Example: a merged value of LIMIT + 2 gives char type 2 with the
                            // field flag; a value below LIMIT is a plain segment of that type.
                            int charType = charMergeValue % ShapeContext.LIMIT;
                            boolean isField = (charMergeValue / ShapeContext.LIMIT == 1)?true:false;
                            
							// Each segment gets its own copy of the run attributes, so type and
							// field marks don't reach other segments.
							SimpleAttributeSet charRunAttribute = AttributeSetCache.obtainCopy((SimpleAttributeSet)runAttribute);
							TextAttributeUtil.setCharType(charRunAttribute, charType);
							if(isField)
							{
								charRunAttribute.put(201, true);
							}
				            int mayBeEndOffset = 0;
				            // A segment ends at the next charTypes key; after the last key, it
				            // ends at the run's end.
				            if(charStyles.size() > currentCharTypeIndex)
				            {
				                mayBeEndOffset = charStyles.keyAt(currentCharTypeIndex);
				                currentCharTypeIndex++;
				            } 
				            else
				            {
				                mayBeEndOffset = (offset + length);
				            }
				            // Example: for ab plus newline, with segment starts 0 and 1 and one
				            // run extended to length 3, the spans are [0,1) and [1,3).
				            int charTypeLength = mayBeEndOffset - currentCharTypeOffset;
				            // if this is the terminal, we just use the limit of run 
				            if(currentCharTypeOffset + charTypeLength > offset + length) {
				                charTypeLength = (offset + length) - currentCharTypeOffset;
				            }
				            
				            // not for layout and all terminal is NewLine.	            
				            if(charTypeLength == 1 && text[currentCharTypeOffset] == '\n') {
				            	charRunAttribute.remove(21);
				            }
				            
				            // FYI if a line have no text, a endline which has attribute 
				            //      like 'height' should be created.
				            if(mainParaStyle != null && length == 1 && originText.charAt(offset) == '\n') {
				                charRunAttribute.putAll(mainParaStyle);
				            }
				            
						    vc.add (TextElementSpecPool.obtainContent (charRunAttribute, (short) 3, text, currentCharTypeOffset, charTypeLength));
						    if (AttributeParser.DEBUG) {
						        System.err.print (new StringBuilder("[make model] add content : ").append(currentCharTypeOffset).append(" charTypeLength : ").append(charTypeLength).toString() );
						        String str = originText.substring(currentCharTypeOffset,currentCharTypeOffset+charTypeLength);
		                        System.err.println (new StringBuilder(" text[").append(str).append("]").toString()  );
						    }
							// Advancing to the segment end, not the clamped length, keeps the walk
							// from emitting the same segment twice.
							currentCharTypeOffset = mayBeEndOffset;
						}
					}
				}
				
				if(AttributeParser.DEBUG) System.err.println("[make model] EndTagType : *********************************************** ");
				
				// Each paragraph's start spec gets this matching end spec, even when no run
				// produced content.
				TextElementSpec end = TextElementSpecPool.obtain(null, (short) 2);
				vc.add(end);
			}
			
			TextElementSpec[] elements = (TextElementSpec[]) vc.toArray(new TextElementSpec[vc.size()]);
			doc.create(elements, originText);
			if(AttributeParser.DEBUG) {
				System.err.println("[make model] result : ");
				doc.dump(System.err);
			}
			// Specs go back to the pool only after create has returned.
			for(int i = 0 ; i < elements.length ; i++) {
				TextElementSpecPool.recycle(elements[i]);
			}
		}
		
		
		// Both steps can apply to one shape; for table text the document is cleared right after
		// its styling.
		if(super.importer.isLayout()) {
			super.importer.applyPlaceholderTextStyle();
		}
		
		// table layout
		if(super.importer.isInTable()) {
			super.importer.applyMasterStyleToText();
			super.importer.clearTextDocument();
		}
    }

    @Override
    public final void startElement(String uri, Attributes attrs) {
        ShapeContext drawingContext = super.importer.drawingHandler;
        TextContext context = drawingContext.textContext;
        context.pendingText = null;
        // The text, offsets and every map are reset so that nothing from the previous shape
        // carries over into this shape's offsets and attributes.
        context.text.delete(0, context.text.length());
        context.attrIndex = 0;
        context.runStart = 0;
        context.textOffset = 0;
        
        context.charAttrs.clear();
        context.fieldAttrs.clear();
        context.runs.clear();
        context.paragraphAttrs.clear();
        context.charTypes.clear();
        // The new document is created only after the context is empty.
        super.importer.createTextDocument(true);
    }
}
