/*
 * Sets the bottom bevel of the current 3D format from the w, h and prst attributes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;

import org.xml.sax.Attributes;

final class Shape3DSizeHandler extends ElementHandler {
    public Shape3DSizeHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        Shape3DFormat shape3DFormat = shapeContext().shape3D;
        // Unlike the top bevel handler, this one applies no defaults. Each absent attribute leaves
        // whatever value the 3D format already holds, and w and h are parsed as plain decimal
        // longs.
        if (atts.getValue("w") != null) {
            shape3DFormat.setBevelBottomWidth(Long.parseLong(atts.getValue("w")));
        }
        if (atts.getValue("h") != null) {
            shape3DFormat.setBevelBottomHeight(Long.parseLong(atts.getValue("h")));
        }
        if (atts.getValue("prst") != null) {
            shape3DFormat.setBevelBottomType(atts.getValue("prst"));
        }
    }
}
