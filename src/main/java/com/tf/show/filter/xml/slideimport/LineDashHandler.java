/*
 * Reads a preset dash value from the "val" attribute and sets it on the line context of the border
 * named by the grandparent handler, as in top > ln > prstDash. Each of the eight border names
 * (top, bottom, left, right, the two diagonals, insideH and insideV) has its own branch. Any other
 * name sets nothing and does not call skip(), so the element is still accepted.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.type.STPresetLineDashVal;

import org.xml.sax.Attributes;

/**
 * TagHandler for "prstDash" element.
 */
final class LineDashHandler extends ChildHandler
{
    public LineDashHandler(String name, ChildHandler cur, ElementRegistry childEls) {
        super(name, cur, childEls);
    }
    
    @Override
    public final void startElement(Attributes attrs) {
        String val = attrs.getValue("val");
        STPresetLineDashVal lineDashVal = STPresetLineDashVal.getValue(val);
        
        // The grandparent is used because prstDash sits inside ln, which sits inside the border
        // element.
        String pN = parent.parent.name;
        
        if (pN.equals("top")) {
            registry.getCurrentContext().getLineContext(TableStyleBorderType.TopBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("bottom")) {
            registry.getCurrentContext().getLineContext(TableStyleBorderType.BottomBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("left")) {
            registry.getCurrentContext().getLineContext(TableStyleBorderType.LeftBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("right")) {
        	registry.getCurrentContext().getLineContext(TableStyleBorderType.RightBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("tl2br")) {
        	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("tr2bl")) {
        	registry.getCurrentContext().getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("insideH")) {
        	registry.getCurrentContext().getLineContext(TableStyleBorderType.InsideHorizontalBorder).setLineDashVal(lineDashVal);
        } else if (pN.equals("insideV")) {
        	registry.getCurrentContext().getLineContext(TableStyleBorderType.InsideVerticalBorder).setLineDashVal(lineDashVal);
        }
    }
}
