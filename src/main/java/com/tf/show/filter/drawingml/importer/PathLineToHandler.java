/*
 * Adds a lineTo segment to the path most recently added to ShapeContext.pathList; a path element
 * must have been read earlier, since the list has to hold at least one path.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;

import java.util.Iterator;

import org.xml.sax.Attributes;

/**
 * Appends a line-to segment to the last path of the current path list.
 */
final class PathLineToHandler extends ElementHandler {

	/**
	 * Constructor
	 * 
	 * @param c
	 *            ParseContext
	 */
	public PathLineToHandler(ParseContext c) {
		super(c, new String[] {});
	}

	@Override
	public final void startElement(final String name, final Attributes attrs) {
		DrawingMLCTPath2DChoice pathChoice = new DrawingMLCTPath2DChoice();
		pathChoice.setLineTo(new DrawingMLCTPath2DLineTo());

		Iterator it = shapeContext().pathList.pathIterator();
		DrawingMLCTPath2D path = null;
		// The loop keeps only the final element the iterator yields, which is the last path in the
		// list.
		while (it.hasNext()) {
			path = (DrawingMLCTPath2D) it.next();
		}

		path.addChoice(pathChoice);
	}
}
