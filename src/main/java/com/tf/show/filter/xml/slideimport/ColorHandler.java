/*
 * Reads a scheme color key from the "val" attribute and routes it into the table style being
 * built, choosing the target by the names of enclosing handlers. Under solidFill inside fill, it
 * becomes an MSOColor for the current element's background or for the table background. Under
 * solidFill inside ln, or under lnRef, it becomes the line color of the border named by the
 * enclosing element. Under tcTxStyle it becomes the text fill. Under fillRef, effectRef or fontRef
 * nothing is set, and any other placement is skipped.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributeUtil;

import org.xml.sax.Attributes;

/**
 * Handles a scheme color value.
 */
final class ColorHandler extends ChildHandler
{
    /**
     * 
     * @param name	the name of element 
     * @param cur	parent handler
     * @param childEls handler registry of child nodes
     */
    public ColorHandler(String name, ChildHandler cur, ElementRegistry childEls)
    {
        super(name, cur, childEls);
    }

    @Override
    public final void startElement(Attributes n)
    {
        String val = n.getValue("val");
        ColorSchemeKey key = ColorSchemeKey.forName(val);
        String pN = parent.name;
        
        if (pN.equals("solidFill")) {
            if (parent.parent.name.equals("fill")) {
        		// The MSOColor carries the scheme key's index with type 8; the tcTxStyle branch
        		// builds the same pair for text.
        		MSOColor color = new MSOColor(0);
            	color.type = 8;
            	color.value = key.getIndex();
                
                // This is the great-grandparent handler, as in tcStyle > fill > solidFill >
                // schemeClr.
                String elementName = parent.parent.parent.name;
                if (elementName.equals("tcStyle")) {
                    registry.getCurrentContext().setBackgroundColor(color);
                } else if(elementName.equals("tblBg")){
                	// The tblBg case writes to registry.tableStyle directly, not to the current
                	// element context.
                	registry.tableStyle.setBackgroundFillColor(color);
                } else {
                    skip();
                }
            } else if (parent.parent.name.equals("ln")) {
                // The element above ln names the border, so top > ln > solidFill > schemeClr sets
                // the TopBorder color; an unmatched name sets nothing and does not call skip().
                String elementName = parent.parent.parent.name;
                if (elementName.equals("top")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopBorder).setLineColor(key);
                } else if (elementName.equals("bottom")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.BottomBorder).setLineColor(key);
                } else if (elementName.equals("left")) {
                    registry.getCurrentContext().getLineContext(TableStyleBorderType.LeftBorder).setLineColor(key);
                } else if (elementName.equals("right")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.RightBorder).setLineColor(key);
                } else if (elementName.equals("tl2br")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder).setLineColor(key);
                } else if (elementName.equals("tr2bl")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder).setLineColor(key);
                } else if (elementName.equals("insideH")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.InsideHorizontalBorder).setLineColor(key);
                } else if (elementName.equals("insideV")) {
                	registry.getCurrentContext().getLineContext(TableStyleBorderType.InsideVerticalBorder).setLineColor(key);
                }
            } else {
            	skip();
            }
        } else if(pN.equals("tcTxStyle")){
        	// Cell text color is stored as a FillFormat holding the scheme color, set on the
        	// registry's text attributes.
        	SimpleAttributeSet attrSet = registry.getTextAttributes();
        	MSOColor color = new MSOColor(0);
        	color.type = 8;
        	color.value = key.getIndex();
        	FillFormat fill = new FillFormat();
        	fill.setColor(color);
        	TextAttributeUtil.setFill(attrSet, fill);
        } else if(pN.equals("lnRef")){
        	// lnRef sits directly under the border element, so the border name is one level closer
        	// than in the ln branch: top > lnRef > schemeClr.
        	String elementName = parent.parent.name;
            if (elementName.equals("top")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopBorder).setLineColor(key);
            } else if (elementName.equals("bottom")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.BottomBorder).setLineColor(key);
            } else if (elementName.equals("left")) {
                registry.getCurrentContext().getLineContext(TableStyleBorderType.LeftBorder).setLineColor(key);
            } else if (elementName.equals("right")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.RightBorder).setLineColor(key);
            } else if (elementName.equals("tl2br")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder).setLineColor(key);
            } else if (elementName.equals("tr2bl")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder).setLineColor(key);
            } else if (elementName.equals("insideH")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.InsideHorizontalBorder).setLineColor(key);
            } else if (elementName.equals("insideV")) {
            	registry.getCurrentContext().getLineContext(TableStyleBorderType.InsideVerticalBorder).setLineColor(key);
            }
        } else if(pN.equals("fillRef") || pN.equals("effectRef") || pN.equals("fontRef")){
        	//do nothing
        } else{
        	// Any parent not handled above rejects the element.
        	skip();
        }
    }
}
