package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.ArrayList;
import java.util.List;

/**
 * A fill read from DrawingML (noFill, solidFill, gradFill, pattFill, blipFill; or a theme fill
 * style), to be put on a {@link FillFormat}. Unset fields leave the format's value alone.
 */
public class FillFormatContext {

    /** Object property key under which a pattern fill keeps its preset name ("pct50", ...). */
    public static final String PATTERN_PRESET = "dml.patternPreset";

    /** Solid fill. */
    public static final int TYPE_SOLID = 0;
    /** Pattern fill (pattFill). */
    public static final int TYPE_PATTERN = 1;
    /** Tiled picture (blipFill with tile). */
    public static final int TYPE_TEXTURE = 2;
    /** Stretched picture (blipFill). */
    public static final int TYPE_PICTURE = 3;
    /** Path gradient to a rectangle or circle (gradFill with path="rect"/"circle"). */
    public static final int TYPE_SHADE_CENTER = 5;
    /** Path gradient following the shape (gradFill with path="shape"). */
    public static final int TYPE_SHADE_SHAPE = 6;
    /** Linear gradient (gradFill with lin or no shade element). */
    public static final int TYPE_SHADE_SCALE = 7;

    /** One of the TYPE_ constants (FillFormat fill type codes), -1 when not given. */
    public int fillType = -1;
    /** True for noFill. */
    public Boolean noFill;
    /** The fill (solid), foreground (pattern) colour; may be a placeholder in a theme style. */
    public DrawingMLMSOColor fillColor;
    /** The background colour of a pattern. */
    public DrawingMLMSOColor backColor;
    /** 0..1 from the colour's alpha, or null. */
    public Double opacity;

    /** Gradient stops (colours are DrawingMLMSOColor), or null when not a gradient. */
    public List<GradientColorElement> gradClrs;
    /** lin ang in degrees, or null. */
    public Double angle;
    /** lin scaled, or null. */
    public Boolean scaled;
    /** -1 linear, 0 shape, 1 circle, 2 rect (GradientProperty.path). */
    public int gradientPath = -1;
    /** path fillToRect as ratios, or null. */
    public RatioBounds gradientFillToRect;
    /** tileRect as ratios, or null. */
    public RatioBounds tileRect;
    /** "none", "x", "y", "xy", or null. */
    public String flip;
    /** rotWithShape, or null. */
    public Boolean rotWithShape;

    /** pattFill prst, or null. */
    public String pattern;

    /** blipFill picture index from the blip manager, or null. */
    public Integer pictureIndex;
    /** blipFill stretch fillRect as ratios, or null. */
    public RatioBounds stretchRect;

    /**
     * Puts the fill on {@code format}: noFill unfills it; otherwise the type, colours, opacity,
     * gradient, pattern and picture given are set and the format is filled.
     */
    public void applyTo(FillFormat format) {
        // noFill takes precedence over every other field; none of the others is applied.
        if (Boolean.TRUE.equals(noFill)) {
            format.setFilled(false);
            return;
        }
        // Only a fill type, fill colour, gradient or picture marks the format filled. A back
        // colour, opacity or pattern alone leaves the filled flag as it was.
        boolean filled = false;
        if (fillType >= 0) {
            format.setFillType(fillType);
            filled = true;
        }
        if (fillColor != null) {
            // Colours are copied so that a later change to the format's colour does not reach this
            // context, which may be a shared theme style.
            format.setColor(fillColor.copy());
            filled = true;
        }
        if (backColor != null) {
            format.setBackColor(backColor.copy());
        }
        if (opacity != null) {
            format.setOpacity(opacity.doubleValue());
        }
        if (gradClrs != null) {
            format.setGradient(toGradientProperty());
            filled = true;
        }
        if (pattern != null) {
            format.put(PATTERN_PRESET, pattern);
        }
        // An index of 0 or below counts as no picture, as in BlipFormatContext.
        if (pictureIndex != null && pictureIndex.intValue() > 0) {
            format.setImageIndex(pictureIndex.intValue());
            filled = true;
        }
        // Filled is only ever set true here. A format given none of these fields keeps its own
        // filled flag.
        if (filled) {
            format.setFilled(true);
        }
    }

    /**
     * @return a new mutable FillFormat with this fill applied
     */
    public FillFormat toFillFormat() {
        FillFormat format = new FillFormat();
        applyTo(format);
        return format;
    }

    /**
     * Only called when gradClrs is not null. Stops are rebuilt with copied colours and the same
     * positions.
     */
    private GradientProperty toGradientProperty() {
        GradientProperty gp = new GradientProperty();
        List<GradientColorElement> stops = new ArrayList<GradientColorElement>(gradClrs.size());
        for (GradientColorElement e : gradClrs) {
            MSOColor c = (e.color == null) ? null : e.color.copy();
            stops.add(new GradientColorElement(c, e.getPosition()));
        }
        gp.setColorElements(stops);
        if (angle != null) {
            gp.angle = angle.doubleValue();
        }
        if (scaled != null) {
            gp.setScaled(scaled.booleanValue());
        }
        // path is always set, so -1 (linear) replaces whatever the new GradientProperty started
        // with.
        gp.path = gradientPath;
        if (gradientFillToRect != null) {
            gp.fillToRect = copy(gradientFillToRect);
        }
        if (tileRect != null) {
            gp.setTileRect(copy(tileRect));
        }
        if (flip != null) {
            gp.setFlip(flip);
        }
        if (rotWithShape != null) {
            gp.setRotateWithShape(rotWithShape.booleanValue());
        }
        return gp;
    }

    /**
     * The first colour of the fill: the fill colour, else the first gradient stop's; null if none.
     */
    public MSOColor getFirstColor() {
        // The colour is returned as is, not copied; a caller that stores it must copy it itself.
        if (fillColor != null) {
            return fillColor;
        }
        if (gradClrs != null && !gradClrs.isEmpty()) {
            return gradClrs.get(0).color;
        }
        return null;
    }

    /** A deep copy (colours, stops and rectangles copied). */
    public FillFormatContext copy() {
        // Boxed numbers, Booleans and strings are immutable, so they are shared. Colours, stops
        // and rectangles get new objects.
        FillFormatContext c = new FillFormatContext();
        c.fillType = fillType;
        c.noFill = noFill;
        c.fillColor = (fillColor == null) ? null : fillColor.copy();
        c.backColor = (backColor == null) ? null : backColor.copy();
        c.opacity = opacity;
        if (gradClrs != null) {
            c.gradClrs = new ArrayList<GradientColorElement>(gradClrs.size());
            for (GradientColorElement e : gradClrs) {
                c.gradClrs.add(new GradientColorElement(e.color == null ? null : e.color.copy(), e.getPosition()));
            }
        }
        c.angle = angle;
        c.scaled = scaled;
        c.gradientPath = gradientPath;
        c.gradientFillToRect = copy(gradientFillToRect);
        c.tileRect = copy(tileRect);
        c.flip = flip;
        c.rotWithShape = rotWithShape;
        c.pattern = pattern;
        c.pictureIndex = pictureIndex;
        c.stretchRect = copy(stretchRect);
        return c;
    }

    /**
     * This is package-private so BlipFormatContext can copy its crop the same way.
     */
    static RatioBounds copy(RatioBounds r) {
        return (r == null) ? null : new RatioBounds(r.left, r.top, r.right, r.bottom);
    }
}
