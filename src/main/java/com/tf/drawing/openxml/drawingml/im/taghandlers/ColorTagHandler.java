/*
 * Turns one colour element into a DrawingMLCTColor subtype and attaches its transforms. start
 * picks the subtype from the element name and parses its attributes. After that, createHandler
 * gives every child a TransformHandler bound to that same colour object, and each handler adds the
 * child's name and parsed val to it. getObject returns the colour, or null when the element name
 * matched none of the six.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * Reads one colour element (srgbClr, scrgbClr, hslClr, sysClr, schemeClr, prstClr) with its
 * transform children (tint, shade, lumMod, alpha, ...) into a model colour.
 */
public class ColorTagHandler extends DrawingMLTagHandler {

    /**
     * Set once in start; it stays null for a name outside the six, which also stops any transform
     * children from being read.
     */
    private DrawingMLCTColor color;

    public ColorTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Tells whether the element is one of the six DrawingML colour elements.
     */
    public static boolean isColorElement(String localName) {
        // Callers use this to decide whether to create a ColorTagHandler for a child, so it must
        // list the same names that start handles.
        return "srgbClr".equals(localName) || "schemeClr".equals(localName)
                || "sysClr".equals(localName) || "scrgbClr".equals(localName)
                || "hslClr".equals(localName) || "prstClr".equals(localName);
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // val is fetched once for the types that use it; scrgbClr and hslClr ignore it and read
        // their own component attributes.
        String val = attributes.getValue("val");
        if ("srgbClr".equals(localName)) {
            DrawingMLCTSRgbColor c = new DrawingMLCTSRgbColor();
            c.val = DrawingMLSTHexBinary3.parse(val);
            color = c;
        } else if ("schemeClr".equals(localName)) {
            DrawingMLCTSchemeColor c = new DrawingMLCTSchemeColor();
            c.val = val;
            color = c;
        } else if ("sysClr".equals(localName)) {
            DrawingMLCTSystemColor c = new DrawingMLCTSystemColor();
            c.val = val;
            // lastClr is parsed with the same three-byte hex type as srgbClr's val.
            c.lastClr = DrawingMLSTHexBinary3.parse(attributes.getValue("lastClr"));
            color = c;
        } else if ("scrgbClr".equals(localName)) {
            DrawingMLCTScRgbColor c = new DrawingMLCTScRgbColor();
            c.r = DrawingMLSTPercentage.parse(attributes.getValue("r"));
            c.g = DrawingMLSTPercentage.parse(attributes.getValue("g"));
            c.b = DrawingMLSTPercentage.parse(attributes.getValue("b"));
            color = c;
        } else if ("hslClr".equals(localName)) {
            DrawingMLCTHslColor c = new DrawingMLCTHslColor();
            c.hue = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("hue"));
            c.sat = DrawingMLSTPercentage.parse(attributes.getValue("sat"));
            c.lum = DrawingMLSTPercentage.parse(attributes.getValue("lum"));
            color = c;
        } else if ("prstClr".equals(localName)) {
            DrawingMLCTPresetColor c = new DrawingMLCTPresetColor();
            c.val = val;
            color = c;
        }
    }

    /**
     * With no colour to attach to, children get no handler.
     */
    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        // every child of a colour element is a transform of it
        return (color != null) ? new TransformHandler(context, color) : null;
    }

    /**
     * Returns the model colour (a DrawingMLCTColor), or null for an unknown element.
     */
    @Override
    public Object getObject() {
        return color;
    }

    /**
     * Reads a transform value: an integer (1/1000 % or 1/60000 degree) or a percentage "50%".
     */
    static Integer parseTransformValue(String val) {
        // Null input and unparsable text both give null, which TransformHandler passes on to
        // addTransform unchanged.
        if (val == null) {
            return null;
        }
        String s = val.trim();
        try {
            // A percent string is scaled to thousandths of a percent and rounded: "50%" gives 50.0
            // * 1000 = 50000, and "12.5%" gives 12500.
            if (s.endsWith("%")) {
                return Integer.valueOf((int) Math.round(
                        Double.parseDouble(s.substring(0, s.length() - 1)) * 1000));
            }
            // Otherwise the text must be a whole integer such as "50000"; a decimal like "1.5"
            // without % throws and yields null.
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** One colour transform element (tint, shade, alpha, lumMod, comp, gray, ...). */
    private static final class TransformHandler extends DrawingMLTagHandler {

        /**
         * The colour built by the enclosing element's start; each transform child adds to it as
         * the child starts.
         */
        private final DrawingMLCTColor target;

        TransformHandler(DrawingMLImportContext context, DrawingMLCTColor target) {
            super(context);
            this.target = target;
        }

        @Override
        public void start(String localName, Attributes attributes) {
            // The element name itself is passed as the transform kind, so names this code does not
            // list are passed through as well.
            target.addTransform(localName, parseTransformValue(attributes.getValue("val")));
        }
    }
}
