/*
 * Reads a font reference's idx into the inherited styleRef as a number; only start is overridden
 * here.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

import org.xml.sax.Attributes;

/**
 * Reads a:fontRef: the theme font (refIdx 1 = major, 2 = minor, 0 = none) and the text colour.
 */
public class FontRefTagHandler extends StyleRefTagHandler {

    public FontRefTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // idx names the theme font: major maps to 1, minor to 2, and anything else, including a
        // missing attribute, maps to 0.
        String idx = attributes.getValue("idx");
        if ("major".equals(idx)) {
            styleRef.refIdx = 1;
        } else if ("minor".equals(idx)) {
            styleRef.refIdx = 2;
        } else {
            styleRef.refIdx = 0;
        }
    }
}
