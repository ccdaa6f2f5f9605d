/*
 * Reads a pattern fill into the pattern model and the inherited fillContext at once. The preset
 * name and fill type are set at start. The fgClr and bgClr children are read by colour-holder
 * handlers, and as each one ends its colour goes into the model as read and into the context
 * converted by toMSOColor.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Reads a:pattFill (prst, fgClr, bgClr) into a DrawingMLCTPatternFillProperties and a pattern
 * {@link #fillContext} (fill colour = foreground, back colour = background).
 */
public class PattFillTagHandler extends FillTagHandler {

    private final DrawingMLCTPatternFillProperties pattern = new DrawingMLCTPatternFillProperties();

    public PattFillTagHandler(DrawingMLImportContext context) {
        super(context);
        // The inherited fill field points at this same pattern object, so colours set later are
        // seen through it too.
        fill = pattern;
    }

    @Override
    public void start(String localName, Attributes attributes) {
        pattern.prst = attributes.getValue("prst");
        fillContext.pattern = pattern.prst;
        fillContext.fillType = FillFormatContext.TYPE_PATTERN;
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("fgClr".equals(localName) || "bgClr".equals(localName)) {
            return new ColorHolderTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        if (!(child instanceof ColorHolderTagHandler)) {
            return;
        }
        ColorHolderTagHandler holder = (ColorHolderTagHandler) child;
        // An outline reading this fill uses fillColor as its colour and backColor as its second
        // colour.
        if ("fgClr".equals(localName)) {
            pattern.fgClr = holder.getColor();
            fillContext.fillColor = toMSOColor(holder.getColor());
        } else if ("bgClr".equals(localName)) {
            pattern.bgClr = holder.getColor();
            fillContext.backColor = toMSOColor(holder.getColor());
        }
    }
}
