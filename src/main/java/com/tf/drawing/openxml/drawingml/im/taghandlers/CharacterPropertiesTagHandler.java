/*
 * Builds one DrawingMLCTTextCharacterProperties from a run-properties element. start reads the
 * flat attributes, and createHandler picks a handler for each child: fill first through
 * FillTagHandler.create, then fonts, line, effect list or effect container. notifyElementEnd takes
 * each finished child's result and stores it in the matching field of the shared rPr object, which
 * getObject returns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

import org.xml.sax.Attributes;

/**
 * Reads text run properties (rPr, defRPr, endParaRPr): bold, italic, size, underline, strike,
 * language, fonts, outline, fill and effects, into a DrawingMLCTTextCharacterProperties.
 */
public class CharacterPropertiesTagHandler extends DrawingMLTagHandler {

    private final DrawingMLCTTextCharacterProperties rPr = new DrawingMLCTTextCharacterProperties();

    public CharacterPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        rPr.b = TagHandlerUtil.toBoolean(attributes.getValue("b"));
        rPr.i = TagHandlerUtil.toBoolean(attributes.getValue("i"));
        rPr.sz = DrawingMLSTTextFontSize.parse(attributes.getValue("sz"));
        // u, strike and lang are stored as the raw attribute strings, which are null when the
        // attribute is absent.
        rPr.u = attributes.getValue("u");
        rPr.strike = attributes.getValue("strike");
        rPr.lang = attributes.getValue("lang");
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Fill elements are tried first, since create returns null for names that are not fills;
        // only then are the font, line and effect names checked.
        FillTagHandler fill = FillTagHandler.create(localName, context);
        if (fill != null) {
            return fill;
        }
        // The three font slots share one handler class; which slot a font lands in is decided
        // later in notifyElementEnd from the element name.
        if ("latin".equals(localName) || "ea".equals(localName) || "cs".equals(localName)) {
            return new FontHandler(context);
        } else if ("ln".equals(localName)) {
            return new LnTagHandler(context);
        } else if ("effectLst".equals(localName)) {
            return new EffectListTagHandler(context);
        } else if ("effectDag".equals(localName)) {
            return new EffectDagTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // The check is by type, so noFill and every subclass create returns (solid, gradient,
        // pattern and picture fills) end up here as one wrapped fill choice.
        if (child instanceof FillTagHandler) {
            rPr._EG_FillProperties = ((FillTagHandler) child).toFillProperties();
        } else if (child instanceof LnTagHandler) {
            rPr.ln = (DrawingMLCTLineProperties) child.getObject();
        } else if (child instanceof EffectListTagHandler) {
            // effectLst and effectDag both write _EG_EffectProperties, so if both appear, the one
            // that ends last wins.
            rPr._EG_EffectProperties = ((EffectListTagHandler) child).toEffectProperties();
        } else if (child instanceof EffectDagTagHandler) {
            rPr._EG_EffectProperties = ((EffectDagTagHandler) child).toEffectProperties();
        } else if (child instanceof FontHandler) {
            DrawingMLCTTextFont font = (DrawingMLCTTextFont) child.getObject();
            if ("latin".equals(localName)) {
                rPr.latin = font;
            } else if ("ea".equals(localName)) {
                rPr.ea = font;
            } else {
                rPr.cs = font;
            }
        }
    }

    /**
     * Returns the DrawingMLCTTextCharacterProperties read.
     */
    @Override
    public Object getObject() {
        return rPr;
    }

    /** a:latin, a:ea, a:cs: one font. */
    private static final class FontHandler extends DrawingMLTagHandler {

        private final DrawingMLCTTextFont font = new DrawingMLCTTextFont();

        FontHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            font.typeface = attributes.getValue("typeface");
            // pitchFamily and charset are kept as Byte, and byteValue keeps only the low 8 bits,
            // so 200 becomes -56; when toInteger returns null the field is left untouched.
            Integer pitch = TagHandlerUtil.toInteger(attributes.getValue("pitchFamily"));
            if (pitch != null) {
                font.pitchFamily = Byte.valueOf(pitch.byteValue());
            }
            Integer charset = TagHandlerUtil.toInteger(attributes.getValue("charset"));
            if (charset != null) {
                font.charset = Byte.valueOf(charset.byteValue());
            }
        }

        @Override
        public Object getObject() {
            return font;
        }
    }
}
