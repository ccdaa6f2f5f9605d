/*
 * Builds a line context from a table-style border line element and files it under one border side
 * of the registry's current style context. The width is read in EMUs and stored in points, and the
 * cmpd attribute becomes a compound line type. The side comes from the parent element's name.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.type.STCompoundLine;

import org.xml.sax.Attributes;

final class TableBorderLineHandler extends ChildHandler {

	public TableBorderLineHandler(String targetTag,
			ChildHandler parentChildHandler, ElementRegistry registry) {
		super(targetTag, parentChildHandler, registry);
	}

	@Override
	public final void startElement(Attributes attrs) {
    	// Each element gets its own new context; an absent attribute leaves its value at whatever
    	// TableLineContext starts with.
    	final TableLineContext lineContext = new TableLineContext();
    	
    	final String wValue = attrs.getValue("w");
    	final String cmpValue = attrs.getValue("cmpd");

    	// Line width, given in EMUs, converted to points
    	if (wValue != null) {
    		// Since 12700 EMUs make one point, w="19050" gives 1.5 points; a non-numeric w throws
    		// NumberFormatException before anything is stored.
    		final double lineWidth = Double.valueOf(wValue) / 12700.0;
    		lineContext.setLineWidth(lineWidth);
    	}
    	// Compound Line Type
    	if (cmpValue != null) {
    		STCompoundLine compound = STCompoundLine.fromValue(cmpValue);
    		lineContext.compoundLine = compound;
    	}
    	
		// The border side is given by the parent element's name.
		String splitter = parent.name;
		// Eight parent names are recognised; under any other parent the context is built but never
		// stored.
		if (splitter.equals("top")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, lineContext);
		} else if (splitter.equals("bottom")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, lineContext);
		} else if (splitter.equals("left")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, lineContext);
		} else if (splitter.equals("right")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, lineContext);
		} else if (splitter.equals("tl2br")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder, lineContext);
		} else if (splitter.equals("tr2bl")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder, lineContext);
		} else if (splitter.equals("insideH")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, lineContext);
		} else if (splitter.equals("insideV")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, lineContext);
		}
	}

}
