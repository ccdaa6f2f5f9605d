/*
 * On its start tag, sets join style 0 on the line format held in the shape context, ignoring all
 * attributes.
 */
package com.tf.show.filter.drawingml.importer;

import org.xml.sax.Attributes;

final class LineDefaultHandler extends ElementHandler {
    public LineDefaultHandler(ParseContext context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes atts) {
        shapeContext().lineFormat.setJoinStyle(0);
    }
}
