/*
 * Handles two kinds of element, depending on the tag currentTag() reports. Under pathLst it builds
 * a DrawingMLCTPath2D from its optional w, h, fill, stroke and extrusionOk attributes and appends
 * it to the shape context's path list. Under gradFill it records the gradient path type.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

final class PathListHandler extends ElementHandler {
	public PathListHandler(ParseContext context) {
		super(context, new String[0]);
	}

	@Override
    public void startElement(String name, Attributes attrs) {
        String currentTag = currentTag();
        if (currentTag.equals("pathLst")) {
            DrawingMLCTPath2D path = new DrawingMLCTPath2D();
            if (attrs.getValue("w") != null) {
                path.setWidth(DrawingMLSTPositiveCoordinate.parse(attrs.getValue("w")));
            }
            if (attrs.getValue("h") != null) {
                path.setHeight(DrawingMLSTPositiveCoordinate.parse(attrs.getValue("h")));
            }
            if (attrs.getValue("fill") != null) {
                path.setFill(attrs.getValue("fill"));
            }
            if (attrs.getValue("stroke") != null) {
                // stroke and extrusionOk are set only when present, so an absent attribute leaves
                // the path's setter uncalled rather than storing false.
                path.setStroke(Boolean.valueOf(parseBoolean(attrs.getValue("stroke"))));
            }
            if (attrs.getValue("extrusionOk") != null) {
                path.setExtrusionOk(Boolean.valueOf(parseBoolean(attrs
                    .getValue("extrusionOk"))));
            }
            shapeContext().pathList.add(path);
        } else if (currentTag.equals("gradFill")) {
            if (attrs.getValue("path") != null) {
                // circle gives 1, rect 2 and shape 0; any other value writes -1. Nothing is
                // written when the shape context has no gradient yet.
                int color = -1;
                if (attrs.getValue("path").equals("circle")) {
                    color = 1;
                } else if (attrs.getValue("path").equals("rect")) {
                    color = 2;
                } else if (attrs.getValue("path").equals("shape")) {
                    color = 0;
                }
                GradientProperty gradientProperty = shapeContext().gradient;
                if (gradientProperty != null) {
                    gradientProperty.path = color;
                }
            }
        }
    }
}
