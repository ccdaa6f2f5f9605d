package com.tf.show.filter.drawingml.importer;

import com.tf.show.doc.text.SimpleAttributeSet;

final class LineBreakHandler extends ElementHandler {
    public LineBreakHandler(ParseContext context) {
        super(context, new String[0]);
    }
    
    @Override
    public final void endElement(final String uri) {
        getState().textBuilder.updating = true;
        SimpleAttributeSet attributes = getState().textAttributes;
        getState().textBuilder.end = getState().textBuilder.getLength();
        getState().textBuilder.start = getState().textBuilder.end;
        // a vertical tab marks a line break inside a paragraph
        getState().textBuilder.append('\u000b', true);
        getState().textBuilder.applyAttributes(attributes);
        getState().textAttributes = null;
        getState().textBuilder.updating = false;
    }
    
}
