/*
 * Builds a gradient fill in two forms at once: the model DrawingMLCTGradientFillProperties and the
 * inherited FillFormatContext. The inner handlers write directly into the outer gradient, stops,
 * colors and fillContext fields. StopListHandler creates a StopHandler for each gs, and each
 * StopHandler appends a model stop and, when its colour converts, a GradientColorElement.
 * LinearHandler and PathHandler set the shade properties and fill type. end runs after all
 * children and links the stop list and colour list into both forms.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Reads a:gradFill (gsLst, lin or path, tileRect) into a DrawingMLCTGradientFillProperties and a
 * gradient {@link #fillContext}: the first stop is the fill colour, the last the back colour.
 */
public class GradFillTagHandler extends FillTagHandler {

    /**
     * Assigned to the inherited fill field in the constructor, so getObject and toFillProperties
     * return this object.
     */
    private final DrawingMLCTGradientFillProperties gradient = new DrawingMLCTGradientFillProperties();

    private final DrawingMLCTGradientStopList stops = new DrawingMLCTGradientStopList();

    /**
     * Converted stop colours with their positions as ratios; a stop whose colour is null or fails
     * to convert is left out here but still appears in stops.
     */
    private final List<GradientColorElement> colors = new ArrayList<GradientColorElement>();

    public GradFillTagHandler(DrawingMLImportContext context) {
        super(context);
        // Needed because start is overridden, so the noFill branch of FillTagHandler.start never
        // runs to set fill.
        fill = gradient;
    }

    @Override
    public void start(String localName, Attributes attributes) {
        // flip and rotWithShape are copied only when present, so an absent attribute leaves both
        // the model and the context unchanged.
        String flip = attributes.getValue("flip");
        if (flip != null) {
            gradient.setFlip(flip);
            fillContext.flip = flip;
        }
        String rot = attributes.getValue("rotWithShape");
        if (rot != null) {
            // isTrue decides the text, and the same Boolean goes to both the model and the
            // context.
            Boolean b = Boolean.valueOf(TagHandlerUtil.isTrue(rot));
            gradient.setRotWithShape(b);
            fillContext.rotWithShape = b;
        }
        // Linear shading is the default; a later path child replaces it, and a lin child sets it
        // again.
        fillContext.fillType = FillFormatContext.TYPE_SHADE_SCALE;
    }

    @Override
    protected DrawingMLTagHandler createHandler(String localName) {
        if ("gsLst".equals(localName)) {
            return new StopListHandler(context);
        } else if ("lin".equals(localName)) {
            return new LinearHandler(context);
        } else if ("path".equals(localName)) {
            return new PathHandler(context);
        } else if ("tileRect".equals(localName)) {
            return new RelativeRectTagHandler(context);
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
        // Only tileRect needs collecting here; the gsLst, lin and path handlers write their
        // results into the shared fields themselves.
        if ("tileRect".equals(localName)) {
            DrawingMLCTRelativeRect rect = (DrawingMLCTRelativeRect) child.getObject();
            gradient.setTileRect(rect);
            fillContext.tileRect = DrawingMLConvertUtil.toFillRect(rect);
        }
    }

    @Override
    public void end(String localName) {
        // Runs after every child has ended, so the stop list is complete; the model and the
        // context get the same list objects.
        gradient.setGsLst(stops);
        fillContext.gradClrs = colors;
        // With stops at 0% red and 100% blue, fillColor is red and backColor is blue. A single
        // stop makes both the same colour, and no converted stops leave both untouched. The cast
        // holds because StopHandler adds only colours from toMSOColor.
        if (!colors.isEmpty()) {
            fillContext.fillColor = (DrawingMLMSOColor) colors.get(0).color;
            fillContext.backColor = (DrawingMLMSOColor) colors.get(colors.size() - 1).color;
        }
    }

    /** a:gsLst: the gradient stops in file order. */
    private final class StopListHandler extends DrawingMLTagHandler {

        StopListHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            return "gs".equals(localName) ? new StopHandler(context) : null;
        }
    }

    /** a:gs: one stop, its position in 1/1000 % and its colour. */
    private final class StopHandler extends ColorHolderTagHandler {

        /**
         * Parsed in start and read in end, after the colour child has been handled.
         */
        private DrawingMLSTPositiveFixedPercentage pos;

        StopHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            pos = DrawingMLSTPositiveFixedPercentage.parse(attributes.getValue("pos"));
        }

        @Override
        public void end(String localName) {
            // Building the stop in end rather than start lets the colour child, read between the
            // two, be included.
            DrawingMLCTGradientStop stop = new DrawingMLCTGradientStop();
            stop.setPos(pos);
            stop.setColor(color);
            stops.addStop(stop);
            DrawingMLMSOColor c = toMSOColor(color);
            if (c != null) {
                // A missing position falls back to ratio 0, placing the colour at the start of the
                // gradient.
                colors.add(new GradientColorElement(c, (pos != null) ? pos.getRatio() : 0f));
            }
        }
    }

    /** a:lin: a linear gradient at an angle. */
    private final class LinearHandler extends DrawingMLTagHandler {

        LinearHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            DrawingMLCTLinearShadeProperties lin = new DrawingMLCTLinearShadeProperties();
            // getDegrees converts ang for the context; a missing ang is still set on the model but
            // leaves fillContext.angle unchanged.
            DrawingMLSTPositiveFixedAngle ang = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("ang"));
            lin.setAng(ang);
            String scaled = attributes.getValue("scaled");
            if (scaled != null) {
                lin.setScaled(Boolean.valueOf(TagHandlerUtil.isTrue(scaled)));
                fillContext.scaled = Boolean.valueOf(TagHandlerUtil.isTrue(scaled));
            }
            if (ang != null) {
                fillContext.angle = Double.valueOf(ang.getDegrees());
            }
            DrawingMLEGShadeProperties shade = new DrawingMLEGShadeProperties();
            shade.setValue(lin);
            gradient.setShadeProperties(shade);
            // Set again so that a lin child after a path child restores linear shading.
            fillContext.fillType = FillFormatContext.TYPE_SHADE_SCALE;
        }
    }

    /** a:path: a gradient from the fill-to rectangle outwards (circle, rect or shape). */
    private final class PathHandler extends DrawingMLTagHandler {

        /**
         * The same object is set into the gradient in start and later receives fillToRect, so the
         * rectangle reaches the model without a second set.
         */
        private final DrawingMLCTPathShadeProperties path = new DrawingMLCTPathShadeProperties();

        PathHandler(DrawingMLImportContext context) {
            super(context);
        }

        @Override
        public void start(String localName, Attributes attributes) {
            String p = attributes.getValue("path");
            // shape maps to 0, circle to 1 and rect to 2; a missing or other value gives -1.
            int kind = -1;
            if ("shape".equals(p)) {
                kind = 0;
            } else if ("circle".equals(p)) {
                kind = 1;
            } else if ("rect".equals(p)) {
                kind = 2;
            }
            path.setPath(kind);
            fillContext.gradientPath = kind;
            // Only shape gives the shape-following type; circle, rect and -1 all become
            // TYPE_SHADE_CENTER.
            fillContext.fillType = (kind == 0) ? FillFormatContext.TYPE_SHADE_SHAPE : FillFormatContext.TYPE_SHADE_CENTER;
            DrawingMLEGShadeProperties shade = new DrawingMLEGShadeProperties();
            shade.setValue(path);
            gradient.setShadeProperties(shade);
        }

        @Override
        protected DrawingMLTagHandler createHandler(String localName) {
            return "fillToRect".equals(localName) ? new RelativeRectTagHandler(context) : null;
        }

        @Override
        public void notifyElementEnd(String localName, DrawingMLTagHandler child) {
            // fillToRect is stored raw on the model path and, converted by toFillRect, on the
            // context.
            if ("fillToRect".equals(localName)) {
                DrawingMLCTRelativeRect rect = (DrawingMLCTRelativeRect) child.getObject();
                path.setFillToRect(rect);
                fillContext.gradientFillToRect = DrawingMLConvertUtil.toFillRect(rect);
            }
        }
    }
}
