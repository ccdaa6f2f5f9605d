/*
 * Reads a size element's cx and cy attributes into one DrawingMLCTPositiveSize2D when the element
 * starts; getObject returns it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * Reads a:ext or a:chExt (cx, cy in EMU) into a DrawingMLCTPositiveSize2D.
 */
public class ExtTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTPositiveSize2D size = new DrawingMLCTPositiveSize2D();

    public ExtTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // Both setters run on every start, with whatever DrawingMLSTPositiveCoordinate.parse
        // returns for each attribute.
        size.setCx(DrawingMLSTPositiveCoordinate.parse(attributes.getValue("cx")));
        size.setCy(DrawingMLSTPositiveCoordinate.parse(attributes.getValue("cy")));
    }

    @Override
    public Object getObject() {
        return size;
    }
}
