package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

import org.xml.sax.Attributes;

/**
 * Base of the fill elements (noFill, solidFill, gradFill, pattFill, blipFill): each gives a
 * {@link #fillContext} for shapes and lines, and its model fill through {@link #getObject()}.
 * This class itself reads noFill.
 */
public class FillTagHandler extends ColorHolderTagHandler {

    /** The fill as shape and line formats read it; filled in by end(). */
    public FillFormatContext fillContext = new FillFormatContext();

    /** The model fill element (DrawingMLCT*FillProperties). */
    protected Object fill;

    public FillTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Tells whether the element is one of the fill elements {@link #create} reads.
     */
    public static boolean isFillElement(String localName) {
        // Must accept exactly the names create() builds, or a name passing this check would get a
        // null handler.
        return "noFill".equals(localName) || "solidFill".equals(localName)
                || "gradFill".equals(localName) || "pattFill".equals(localName)
                || "blipFill".equals(localName);
    }

    /**
     * Returns a new handler for a fill element, or null when the name is no fill.
     */
    public static FillTagHandler create(String localName, DrawingMLImportContext context) {
        // noFill uses this base class. Every other fill is a subclass that overrides start.
        if ("noFill".equals(localName)) {
            return new FillTagHandler(context);
        } else if ("solidFill".equals(localName)) {
            return new SolidFillTagHandler(context);
        } else if ("gradFill".equals(localName)) {
            return new GradFillTagHandler(context);
        } else if ("pattFill".equals(localName)) {
            return new PattFillTagHandler(context);
        } else if ("blipFill".equals(localName)) {
            return new BlipFillTagHandler(context);
        }
        return null;
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // Only noFill builds a model here; for any other name, fill stays as the subclass set it.
        if ("noFill".equals(localName)) {
            fill = new DrawingMLCTNoFillProperties();
            fillContext.noFill = Boolean.TRUE;
        }
    }

    /**
     * Returns the model fill element.
     */
    @Override
    public Object getObject() {
        // Null when no noFill was seen and no subclass set a fill.
        return fill;
    }

    /**
     * Returns the model fill wrapped as the fill choice of a text run or line.
     */
    public DrawingMLEGFillProperties toFillProperties() {
        // Wraps whatever fill holds at the time of the call, so it should be called after the
        // element has ended.
        DrawingMLEGFillProperties choice = new DrawingMLEGFillProperties();
        choice.setValue(fill);
        return choice;
    }
}
