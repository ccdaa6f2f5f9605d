package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;

/**
 * An element whose content is one colour element (fgClr, bgClr, a gradient stop, a shadow, a
 * style reference, a theme colour slot...). The last colour child read is kept in
 * {@link #color}.
 */
public class ColorHolderTagHandler extends DrawingMLTagHandler {

    /** The model colour of the colour child, or null. */
    protected DrawingMLCTColor color;

    public ColorHolderTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Non-colour children, such as those of a style reference, are skipped.
        if (ColorTagHandler.isColorElement(localName)) {
            return new ColorTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // A later colour child replaces an earlier one; a colour element that yields null leaves
        // the earlier colour in place.
        if (child instanceof ColorTagHandler && child.getObject() != null) {
            color = (DrawingMLCTColor) child.getObject();
        }
    }

    /**
     * Returns the model colour of the colour child, or null.
     */
    public DrawingMLCTColor getColor() {
        return color;
    }

    /**
     * Returns the colour (with its transforms) and alpha of a model colour; scheme colours stay
     * deferred. Null for null.
     */
    public static ColorContext toColorContext(DrawingMLCTColor ctColor) {
        return (ctColor != null) ? DrawingMLConvertUtil.convertColor(ctColor) : null;
    }

    /**
     * Returns the colour of a model colour as a DrawingMLMSOColor carrying its transforms, or
     * null.
     */
    public static DrawingMLMSOColor toMSOColor(DrawingMLCTColor ctColor) {
        ColorContext c = toColorContext(ctColor);
        // A null colour inside the context also gives null.
        return (c != null) ? toDrawingMLColor(c.getColor()) : null;
    }

    static DrawingMLMSOColor toDrawingMLColor(MSOColor color) {
        if (color == null) {
            return null;
        }
        // A colour already of the DrawingML type is returned as is, keeping its transforms; any
        // other colour is wrapped.
        return (color instanceof DrawingMLMSOColor) ? (DrawingMLMSOColor) color : new DrawingMLMSOColor(color);
    }
}
