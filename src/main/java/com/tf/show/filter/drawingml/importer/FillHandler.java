/*
 * Builds a FillFormat when a fill element opens and, when it closes, hands it to its owner, chosen
 * by the tag currentTag() reports: the shape, a line, the slide background, the current group, run
 * attributes, or a table cell or table. startElement stores the new fill in
 * shapeContext().fillFormat, and child handlers may refine it in between. endElement reads it back
 * and then clears it, so each endElement needs a preceding startElement.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLPattern;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

/**
 * Applies the collected fill format to the element it belongs to.
 * 
 */
final class FillHandler extends ElementHandler {
    public FillHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public void endElement(String name) {
    	String currentTag = currentTag();
    	
    	FillFormat fill = shapeContext().fillFormat;
    	// If no image index was ever defined, for instance because no prst attribute was given,
    	// the index for pattern 10 is substituted. Either way, setImageIndex runs before the fill
    	// is routed.
    	int imageIndex = fill.getImageIndex();
    	imageIndex = fill.isDefined(FillFormat.IMAGE_INDEX) ? imageIndex : 
    		context.importer.getImageIndexFromPatternIndex(10);
    	
    	fill.setImageIndex(imageIndex);
        if (currentTag.equals("spPr")) {
            shape().setFillFormat(fill);
        } else if (currentTag.equals("ln") || currentTag.equals("lnL")
                || currentTag.equals("lnR") || currentTag.equals("lnT")
                || currentTag.equals("lnB") || currentTag.equals("lnBlToTr")
                || currentTag.equals("lnTlToBr")) {
            LineFormat lineFormat = shapeContext().lineFormat;
            
            lineFormat.setVisible(true);
            // A line copies the fill's colours and uses its image index as the pattern index,
            // rather than keeping the FillFormat object itself.
            lineFormat.setFillType(1);
            lineFormat.setColor(fill.getColor());
            lineFormat.setBackColor(fill.getBackColor());
            lineFormat.setPatternIndex(fill.getImageIndex());
        } else {
            if (currentTag.equals("bgPr")) {
                context.importer.currentSlide.getBackground().setFillFormat(fill);
            } else if (currentTag.equals("grpSpPr")) {
                // With no group state on the importer's stack, the fill is dropped.
                if(context.importer.peekGroupState() != null) {
                    context.importer.peekGroupState().fill = fill;
                }
            } else if(currentTag.equals("rPr") || currentTag.equals("defRPr") || currentTag.equals("endParaRPr")){
            	TextAttributeUtil.setFill(shapeContext().runAttributes, fill);
            } else if(currentTag.equals("tcPr")){
            	TableElement te = context.importer.getTableHandler().getCurrentElement();
                TableFillContext fc = TableFillContext.fillFormatToFillContext(fill);
                // The cast requires the table handler's current element to be cell properties
                // while tcPr is open; the tblPr branch likewise requires table properties.
                TableCellProperties cellProperties = (TableCellProperties) te;
                cellProperties.setFillContext(fc);
            } else if(currentTag.equals("tblPr")){
            	TableElement te = context.importer.getTableHandler().getCurrentElement();
            	TableFillContext fc = TableFillContext.fillFormatToFillContext(fill);
                TableProperties tableProperties = (TableProperties) te;
                tableProperties.fillContext = fc;
            }
        }
        // Cleared for every tag, even one matching no branch, so the next fill starts only from
        // its own startElement.
        shapeContext().fillFormat = null;
    }

    @Override
    public void startElement(String name, Attributes attrs) {
        FillFormat fill = new FillFormat();
        fill.setFilled(true);
        fill.setFillType(1);
        
        shapeContext().fillFormat = fill;
    	String patternColor = attrs.getValue("prst");
        if(patternColor != null) {
        	byte patternIndex = DrawingMLPattern.getPatternIndex(patternColor);
        	int imageIndex = context.importer.getImageIndexFromPatternIndex(patternIndex);
        	fill.setImageIndex(imageIndex);
        }
    }
}
