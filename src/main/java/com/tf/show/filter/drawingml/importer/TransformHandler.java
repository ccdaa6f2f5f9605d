/*
 * Handles a transform element according to the tag from currentTag(). At start, spPr and
 * graphicFrame update the current shape's rotation and flips, and grpSpPr does the same for the
 * group shape. For sp, it stores raw text rotation and flips in the importer's shape state. Each
 * branch installs fresh bounds in the shape context, and end applies the bounds found there, then
 * clears them.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.show.filter.xml.slideimport.ShapeProps;

import org.xml.sax.Attributes;

/**
 * the shape의 트랜스폼 (회전, 크기 조절, 이동등의 정보를 가진다).
 */
final class TransformHandler extends ElementHandler {

	/**
	 * TransformHandler 개체를 구성한다.
	 *
	 * @param context Parse Context
	 */
	public TransformHandler (ParseContext context) {
		super (context, new String[0]);
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void start (String local, Attributes attrs) {
		String elem = currentTag();
		IShape lastShape = null;
		
		if (elem.equals ("spPr") 
				|| elem.equals ("graphicFrame")) {		
			
			// With no current shape the attributes are skipped, but new bounds and a coordinate
			// space are still installed.
			lastShape = shape();
			if (lastShape != null) {
				if (attrs.getValue ("rot") != null) {
					lastShape.setRotation (DrawingMLSTAngle.parse (
							attrs.getValue ("rot")).getDegrees ());			
				}
				if (attrs.getValue ("flipH") != null) {
					lastShape.setFlipH (parseBoolean(attrs.getValue ("flipH")));
				}
				if (attrs.getValue ("flipV") != null) {
					lastShape.setFlipV (parseBoolean(attrs.getValue ("flipV")));
				}				
				
				// The rotation is read back from the shape, so an absent rot keeps the earlier
				// value. Exactly one flip mirrors the angle, and two flips cancel out.
				double angle = lastShape.getRotation ();
				if (lastShape.isFlipH () ^ lastShape.isFlipV ()) {
					angle *= -1;
				}

				// Java's % keeps the sign of the dividend, so adding 3600 keeps the result
				// non-negative for angles down to -3600. Example: rot 30 with flipH only gives
				// -30, and 3570 % 360 = 330.
				angle = ((360*10) + angle) % 360;
				angle = (int)(Math.round (angle));
				((DefaultShape)lastShape).put (IShape.ADJUSTED_ROTATION, 
						angle);	
			}
			
			shapeContext().bounds = new FloatRectangularBounds ();
			shapeContext().coordinateSpace = new CoordinateSpace ();
						
		} else if (elem.equals ("grpSpPr")) {
			lastShape = groupShape();			
			if (lastShape != null) {
				if (attrs.getValue ("rot") != null) {
					lastShape.setRotation (DrawingMLSTAngle.parse (
							attrs.getValue ("rot")).getDegrees ());			
				}
				if (attrs.getValue ("flipH") != null) {
					lastShape.setFlipH (parseBoolean(attrs.getValue ("flipH")));
				}
				if (attrs.getValue ("flipV") != null) {
					lastShape.setFlipV (parseBoolean(attrs.getValue ("flipV")));
				}			

				double angle = lastShape.getRotation ();				
				if (lastShape.isFlipH () ^ lastShape.isFlipV ()) {
					angle *= -1;
				}

				angle = ((360*10) + angle) % 360;
				angle = (int)(Math.round (angle));
				
				((DefaultShape)lastShape).put (IShape.ADJUSTED_ROTATION, 
						angle);						
			}
			
			shapeContext().bounds = new FloatRectangularBounds ();
			shapeContext().coordinateSpace = new CoordinateSpace ();
		} else if (elem.equals ("sp")) {
			// rot is parsed here as a plain integer rather than through DrawingMLSTAngle, and it
			// defaults to 0. Flips are set only when present, and no coordinate space is created
			// in this case.
			ShapeProps props = context.importer.getShapeState ();
			
			// For sp, the attributes are stored in the fields textRotation, textFlipH and textFlipV as
			// they stand.
			props.textRotation = attrs.getValue ("rot") != null 
					? Integer.parseInt (attrs.getValue ("rot"))
					: 0;
			if (attrs.getValue ("flipH") != null) {
				props.textFlipH = parseBoolean(attrs.getValue ("flipH"));
			}
			if (attrs.getValue ("flipV") != null) {
				props.textFlipV = parseBoolean(attrs.getValue ("flipV"));
			}
			
			shapeContext().bounds = new FloatRectangularBounds (); 
		}		
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void end (String local) {
		String elem = currentTag();
		IShape lastShape = null;
		
		if (elem.equals ("spPr") 
				|| elem.equals ("graphicFrame")) {				
			lastShape = shape();
			if (lastShape != null) {
				// Whatever bounds the shape context holds at this point become the shape's bounds.
				// The lastShape cast above also requires a DefaultShape.
				lastShape.setBounds (shapeContext().bounds);				
			}
		} else if (elem.equals ("grpSpPr")) {
			lastShape = groupShape();
			if (lastShape != null) {
				FloatRectangularBounds bounds = shapeContext().bounds;
				CoordinateSpace space = shapeContext().coordinateSpace;
				
				// The coordinate space collected since start becomes the anchor rectangle of the
				// group state returned by peekGroupState().
				double x = space.getX ();
				double y = space.getY ();
				double width = space.getWidth ();
				double height = space.getHeight ();
				
				java.awt.geom.Rectangle2D.Double anchorBounds = new java.awt.geom.Rectangle2D.Double (x, y, width, height);				
				context.importer.peekGroupState ().bounds = anchorBounds;
				lastShape.setBounds (bounds);
			}
		} else if (elem.equals ("sp")) {
			ShapeProps props = context.importer.getShapeState ();
			props.textBounds = shapeContext().bounds;
		}
		
		// Bounds are cleared for every tag, while the coordinate space is left in place.
		shapeContext().bounds = null;		
	}
}
