/*
 * Sets the top bevel of the current 3D format from the w, h and prst attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

final class Shape3DCircleHandler extends ElementHandler {
    /** DrawingML's default bevel width and height: 6 pt in EMU. */
    private static final long DEFAULT_BEVEL_SIZE = 76200;

    public Shape3DCircleHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        Shape3DFormat shape3DFormat = shapeContext().shape3D;
        // The defaults are written first, and each attribute present then overwrites its value. A
        // tag with only w="50800" therefore gives width 50800, height 76200 and type circle.
        shape3DFormat.setBevelTopWidth(DEFAULT_BEVEL_SIZE);
        shape3DFormat.setBevelTopHeight(DEFAULT_BEVEL_SIZE);
        shape3DFormat.setBevelTopType("circle");
        if (atts.getValue("w") != null) {
            shape3DFormat.setBevelTopWidth(Long.parseLong(atts.getValue("w")));
        }
        if (atts.getValue("h") != null) {
            shape3DFormat.setBevelTopHeight(Long.parseLong(atts.getValue("h")));
        }
        if (atts.getValue("prst") != null) {
            shape3DFormat.setBevelTopType(atts.getValue("prst"));
        }
    }
}
