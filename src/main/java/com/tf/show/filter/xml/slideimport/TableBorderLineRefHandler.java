/*
 * Records the idx line reference from a border element as a new line context on one side of the
 * registry's current style context. The side is chosen from the parent element's name using the
 * same eight names as TableBorderLineHandler.
 */
package com.tf.show.filter.xml.slideimport;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;

import org.xml.sax.Attributes;

final class TableBorderLineRefHandler extends ChildHandler {

	public TableBorderLineRefHandler(String targetTag,
			ChildHandler parentChildHandler, ElementRegistry registry) {
		super(targetTag, parentChildHandler, registry);
	}

	@Override
	public final void startElement(Attributes attrs) {

        // idx is required: a missing or non-numeric value throws NumberFormatException before
        // anything is stored.
        final Integer lineRef = Integer.valueOf(attrs.getValue("idx"));

        // The new context carries only the reference; each branch stores it first and then sets
        // lineRef by reading it back through getLineContext.
        final TableLineContext inlineContext = new TableLineContext();
        
		String splitter = parent.name;
		// For example, idx="2" under a left element stores a LeftBorder context whose lineRef is
		// 2; any parent not in the eight names stores nothing.
		if (splitter.equals("top")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.TopBorder).lineRef = lineRef;
		} else if (splitter.equals("bottom")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.BottomBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder).lineRef = lineRef;
		} else if (splitter.equals("left")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.LeftBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder).lineRef = lineRef;
		} else if (splitter.equals("right")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.RightBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.RightBorder).lineRef = lineRef;
		} else if (splitter.equals("tl2br")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder).lineRef = lineRef;
		} else if (splitter.equals("tr2bl")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder).lineRef = lineRef;
		} else if (splitter.equals("insideH")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder).lineRef = lineRef;
		} else if (splitter.equals("insideV")) {
			registry.getCurrentContext().setLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder, inlineContext);
			registry.getCurrentContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder).lineRef = lineRef;
		}
	}

}
