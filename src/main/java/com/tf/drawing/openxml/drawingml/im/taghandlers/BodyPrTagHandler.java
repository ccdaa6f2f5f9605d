/*
 * Fills a single DrawingMLCTTextBodyProperties while a:bodyPr is read. start() copies the
 * attributes, and createHandler records an autofit choice or hands prstTxWarp to an inner handler
 * that writes into the same object. The parent takes the result through getObject().
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

import org.xml.sax.Attributes;

/**
 * Reads a:bodyPr (anchor, insets, vertical text, wrap, text warp preset, autofit) into a
 * DrawingMLCTTextBodyProperties.
 */
public class BodyPrTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTTextBodyProperties bodyPr = new DrawingMLCTTextBodyProperties();

    public BodyPrTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // getValue returns null for an attribute that is absent, so each field not given in the
        // element keeps that null.
        bodyPr.anchor = attributes.getValue("anchor");
        bodyPr.lIns = DrawingMLSTCoordinate32.parse(attributes.getValue("lIns"));
        bodyPr.tIns = DrawingMLSTCoordinate32.parse(attributes.getValue("tIns"));
        bodyPr.rIns = DrawingMLSTCoordinate32.parse(attributes.getValue("rIns"));
        bodyPr.bIns = DrawingMLSTCoordinate32.parse(attributes.getValue("bIns"));
        bodyPr.vert = attributes.getValue("vert");
        bodyPr.wrap = attributes.getValue("wrap");
    }

    /**
     * Autofit children are turned into model objects right here and no handler is returned, so the
     * import handler skips them. Their attributes are never read, which leaves fontScale and
     * lnSpcReduction of normAutofit null. A second autofit child replaces the first.
     */
    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        Object autofit = null;
        if ("noAutofit".equals(localName)) {
            autofit = new DrawingMLCTTextNoAutofit();
        } else if ("normAutofit".equals(localName)) {
            autofit = new DrawingMLCTTextNormalAutofit();
        } else if ("spAutoFit".equals(localName)) {
            autofit = new DrawingMLCTTextShapeAutofit();
        } else if ("prstTxWarp".equals(localName)) {
            // Only prstTxWarp gets a handler, so that its prst attribute can be read at start. The
            // warp's own children are skipped, because WarpHandler creates no child handlers.
            return new WarpHandler(context);
        }
        if (autofit != null) {
            DrawingMLEGTextAutofit choice = new DrawingMLEGTextAutofit();
            choice.setValue(autofit);
            bodyPr._EG_TextAutofit = choice;
        }
        return null;
    }

    /**
     * Returns the DrawingMLCTTextBodyProperties read.
     */
    @Override
    public Object getObject() {
        // This is the same instance that start and the inner handler write into, so a parent
        // calling this after end sees every value read.
        return bodyPr;
    }

    /** a:prstTxWarp: the WordArt warp preset. */
    private final class WarpHandler extends DrawingMLTagHandler {

        WarpHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            // Each prstTxWarp builds a new preset, so a later one replaces an earlier one.
            DrawingMLCTPresetTextShape warp = new DrawingMLCTPresetTextShape();
            warp.prst = attributes.getValue("prst");
            bodyPr.prstTxWarp = warp;
        }
    }
}
