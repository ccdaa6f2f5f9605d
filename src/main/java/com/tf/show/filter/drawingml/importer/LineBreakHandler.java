package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;

final class LineBreakHandler extends ElementHandler {
    public LineBreakHandler(ParseContext context) {
        super(context, new String[0]);
    }
    
    @Override
    public final void endElement(final String uri) {
        shapeContext().textContext.collecting = true;
        SimpleAttributeSet attributes = shapeContext().runAttributes;
        shapeContext().textContext.textOffset = shapeContext().textContext.getLength();
        shapeContext().textContext.runStart = shapeContext().textContext.textOffset;
        // a vertical tab marks a line break inside a paragraph
        shapeContext().textContext.appendChar('\u000b', true);
        shapeContext().textContext.addCharInfo(attributes);
        shapeContext().runAttributes = null;
        shapeContext().textContext.collecting = false;
    }
    
}
