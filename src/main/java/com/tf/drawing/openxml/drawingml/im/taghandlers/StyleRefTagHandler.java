package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.StyleRef;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

import org.xml.sax.Attributes;

/**
 * Reads a style matrix reference (lnRef, fillRef, effectRef): the index into the theme's style
 * list and the colour that replaces the style's placeholder colour. {@link #getObject()} gives
 * the StyleRef.
 */
public class StyleRefTagHandler extends ColorHolderTagHandler {

    protected final StyleRef styleRef = new StyleRef();

    public StyleRefTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // A missing or unreadable idx becomes 0.
        styleRef.refIdx = TagHandlerUtil.toInt(attributes.getValue("idx"), 0);
    }

    @Override
    public void end(String localName) {
        // The colour child has been read by the time the element ends, so the colour is resolved
        // here and not in start.
        ColorContext c = toColorContext(color);
        if (c != null) {
            // Alpha is kept apart from the colour so the replacing colour carries its own
            // transparency.
            styleRef.color = toDrawingMLColor(c.getColor());
            styleRef.alpha = c.getAlpha();
        } else {
            // no colour: the placeholder keeps the theme style's own colour
            styleRef.color = new DrawingMLMSOColor();
        }
    }

    /**
     * Returns the StyleRef read.
     */
    @Override
    public Object getObject() {
        return styleRef;
    }
}
