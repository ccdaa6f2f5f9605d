/*
 * Turns an a:ln outline into two forms kept side by side: the DrawingMLCTLineProperties model
 * returned by getObject, and the public lineContext used for line formats. Attributes are read at
 * start. Child elements then either set context values directly as they are met (custom dash,
 * joins) or get a handler: a fill handler, a preset-dash handler or a line-end handler. The two
 * inner handlers write straight into the outer line and lineContext, while fill results are copied
 * in when the fill element ends. Values that match no known name leave the matching context field
 * untouched.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

import org.xml.sax.Attributes;

/**
 * Reads a:ln (width, cap, compound type, fill, dash, join, arrow heads) into
 * {@link #lineContext} and a DrawingMLCTLineProperties model ({@link #getObject()}).
 */
public class LnTagHandler extends DrawingMLTagHandler {

    /** The outline as line formats read it. */
    public LineFormatContext lineContext = new LineFormatContext();

    private final DrawingMLCTLineProperties line = new DrawingMLCTLineProperties();

    public LnTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        String w = attributes.getValue("w");
        // The width is stored only when the attribute is present; without it both the model width
        // and lineContext.width stay as they were.
        if (w != null) {
            DrawingMLSTLineWidth width = DrawingMLSTLineWidth.parse(w);
            line.setW(width);
            // Example: w="25400" gives 25400 / 12700 = 2.0 points, and w="9525" gives 0.75.
            if (width != null && width.value != null) {
                // 12700 EMU per point
                lineContext.width = Double.valueOf(width.value.doubleValue() / 12700.0);
            }
        }
        // The raw cap string is kept in the model even when it matches none of the three names
        // below, and in that case capStyle is left unset.
        line.cap = attributes.getValue("cap");
        if ("rnd".equals(line.cap)) {
            lineContext.capStyle = Integer.valueOf(0);
        } else if ("sq".equals(line.cap)) {
            lineContext.capStyle = Integer.valueOf(1);
        } else if ("flat".equals(line.cap)) {
            lineContext.capStyle = Integer.valueOf(2);
        }
        // Compound types map in order sng, dbl, thickThin, thinThick, tri to 0 through 4; any
        // other value only reaches the model.
        line.cmpd = attributes.getValue("cmpd");
        if ("sng".equals(line.cmpd)) {
            lineContext.compoundType = Integer.valueOf(0);
        } else if ("dbl".equals(line.cmpd)) {
            lineContext.compoundType = Integer.valueOf(1);
        } else if ("thickThin".equals(line.cmpd)) {
            lineContext.compoundType = Integer.valueOf(2);
        } else if ("thinThick".equals(line.cmpd)) {
            lineContext.compoundType = Integer.valueOf(3);
        } else if ("tri".equals(line.cmpd)) {
            lineContext.compoundType = Integer.valueOf(4);
        }
        line.algn = attributes.getValue("algn");
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // Fill element names are tried first, so a fill child always gets a FillTagHandler and its
        // result reaches notifyElementEnd.
        FillTagHandler fill = FillTagHandler.create(localName, context);
        if (fill != null) {
            return fill;
        }
        if ("prstDash".equals(localName)) {
            return new PresetDashHandler(context);
        } else if ("custDash".equals(localName)) {
            // custDash gets no handler: an empty dash stop list is put in the model, and the dash
            // stops inside the element are not read.
            DrawingMLEGLineDashProperties dash = new DrawingMLEGLineDashProperties();
            dash.setValue(new DrawingMLCTDashStopList());
            line.setLineDash(dash);
            // custom dashes are shown as the plain dash
            lineContext.dashStyle = Integer.valueOf(6);
        } else if ("round".equals(localName)) {
            // Joins only set lineContext.joinStyle as the element is met: round, bevel and miter
            // become 2, 0 and 1.
            lineContext.joinStyle = Integer.valueOf(2);
        } else if ("bevel".equals(localName)) {
            lineContext.joinStyle = Integer.valueOf(0);
        } else if ("miter".equals(localName)) {
            lineContext.joinStyle = Integer.valueOf(1);
        } else if ("headEnd".equals(localName) || "tailEnd".equals(localName)) {
            return new LineEndHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // Only fill children report back here; the dash and line-end handlers have already written
        // their results from their start methods.
        if (!(child instanceof FillTagHandler)) {
            return;
        }
        FillTagHandler fill = (FillTagHandler) child;
        // The line fill model is set for every fill kind, noFill included, before the context is
        // updated.
        DrawingMLEGLineFillProperties lineFill = new DrawingMLEGLineFillProperties();
        lineFill.setValue(fill.getObject());
        line.setLineFill(lineFill);
        // With noFill the context only records that there is no stroke; colour and opacity keep
        // any earlier values.
        if ("noFill".equals(localName)) {
            lineContext.noStroke = Boolean.TRUE;
            return;
        }
        lineContext.noStroke = Boolean.FALSE;
        lineContext.color = fill.fillContext.fillColor;
        lineContext.opacity = fill.fillContext.opacity;
        // A pattern fill gives its background colour as the line's second colour, while a gradient
        // hands over its whole fill context.
        if ("pattFill".equals(localName)) {
            lineContext.secondColor = fill.fillContext.backColor;
        } else if ("gradFill".equals(localName)) {
            lineContext.fillContext = fill.fillContext;
        }
    }

    /**
     * Returns the DrawingMLCTLineProperties read.
     */
    @Override
    public Object getObject() {
        return line;
    }

    /**
     * Returns the dash style number of a preset dash, or -1 when unknown.
     */
    static int toDashStyle(String val) {
        // A missing val gives -1 just like an unknown name, so the caller leaves dashStyle alone.
        if (val == null) {
            return -1;
        }
        switch (val) {
            case "solid":
                return 0;
            case "sysDash":
                return 1;
            case "sysDot":
                return 2;
            case "sysDashDot":
                return 3;
            case "sysDashDotDot":
                return 4;
            case "dot":
                return 5;
            case "dash":
                return 6;
            case "lgDash":
                return 7;
            case "dashDot":
                return 8;
            case "lgDashDot":
                return 9;
            case "lgDashDotDot":
                return 10;
            default:
                return -1;
        }
    }

    /** a:prstDash. */
    private final class PresetDashHandler extends DrawingMLTagHandler {

        PresetDashHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            String val = attributes.getValue("val");
            DrawingMLCTPresetLineDashProperties preset = new DrawingMLCTPresetLineDashProperties();
            // The model keeps the raw val, even an unknown one; only a known name changes
            // lineContext.dashStyle, e.g. "lgDash" sets 7.
            preset.setVal(val);
            DrawingMLEGLineDashProperties dash = new DrawingMLEGLineDashProperties();
            dash.setValue(preset);
            line.setLineDash(dash);
            int style = toDashStyle(val);
            if (style >= 0) {
                lineContext.dashStyle = Integer.valueOf(style);
            }
        }
    }

    /** a:headEnd and a:tailEnd: arrow type, width and length. */
    private final class LineEndHandler extends DrawingMLTagHandler {

        LineEndHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            Integer type = arrowType(attributes.getValue("type"));
            Integer w = arrowSize(attributes.getValue("w"));
            Integer len = arrowSize(attributes.getValue("len"));
            // Any other name, which given createHandler can only be tailEnd, fills the tail
            // fields.
            if ("headEnd".equals(localName)) {
                // All three values are written even when null, so a missing or unknown attribute
                // clears what an earlier headEnd set.
                lineContext.headArrowType = type;
                lineContext.headArrowWidth = w;
                lineContext.headArrowLength = len;
            } else {
                lineContext.tailArrowType = type;
                lineContext.tailArrowWidth = w;
                lineContext.tailArrowLength = len;
            }
        }

        /**
         * A missing type and any name outside the six below both give null rather than a number.
         */
        private Integer arrowType(String type) {
            if (type == null) {
                return null;
            }
            switch (type) {
                case "none":
                    return Integer.valueOf(0);
                case "triangle":
                    return Integer.valueOf(1);
                case "stealth":
                    return Integer.valueOf(2);
                case "diamond":
                    return Integer.valueOf(3);
                case "oval":
                    return Integer.valueOf(4);
                case "arrow":
                    return Integer.valueOf(5);
                default:
                    return null;
            }
        }

        /**
         * sm, med and lg give 0, 1 and 2; anything else, including a missing attribute, gives
         * null.
         */
        private Integer arrowSize(String size) {
            if ("sm".equals(size)) {
                return Integer.valueOf(0);
            } else if ("med".equals(size)) {
                return Integer.valueOf(1);
            } else if ("lg".equals(size)) {
                return Integer.valueOf(2);
            }
            return null;
        }
    }
}
