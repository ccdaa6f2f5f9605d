package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * A line read from DrawingML (ln, or a theme line style), to be put on a {@link LineFormat}.
 * Unset (null) fields leave the format's value alone.
 */
public class LineFormatContext {

    /** The line colour (solidFill, or pattern foreground); may be a placeholder in a theme style. */
    public DrawingMLMSOColor color;
    /** The second colour (pattern background). */
    public DrawingMLMSOColor secondColor;
    /** LineFormat dash style (0 solid, 1 sysDash, 2 sysDot, ... 10 lgDashDotDot). */
    public Integer dashStyle;
    /** Pattern picture index of a pattern line. */
    public Integer patternIndex;
    /** True for a line with noFill. */
    public Boolean noStroke;
    /** Width in points. */
    public Double width;
    /** 0 single, 1 double, 2 thickThin, 3 thinThick, 4 triple. */
    public Integer compoundType;
    /** 0 round, 1 square, 2 flat. */
    public Integer capStyle;
    /** 0 bevel, 1 miter, 2 round. */
    public Integer joinStyle;
    /** 0..1 from the colour's alpha. */
    public Double opacity;
    /** Arrow type 0 none, 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 arrow; width/length 0 sm, 1 med, 2 lg. */
    public Integer headArrowType;
    /**
     * Each arrow value is applied on its own. A head type given without a width leaves the
     * format's head width as it was.
     */
    public Integer headArrowWidth;
    public Integer headArrowLength;
    public Integer tailArrowType;
    public Integer tailArrowWidth;
    public Integer tailArrowLength;
    /** A gradient line's fill; its first colour is used when {@link #color} is not set. */
    public FillFormatContext fillContext;

    /**
     * Puts the line on {@code format}: noFill hides it; a colour makes it visible; the other given
     * values are set.
     */
    public void applyTo(LineFormat format) {
        // noFill takes precedence over every other field; none of the others is applied.
        if (Boolean.TRUE.equals(noStroke)) {
            format.setVisible(false);
            return;
        }
        // A gradient line has no single colour, so its first stop (or its fill colour) stands in
        // for it.
        MSOColor c = color;
        if (c == null && fillContext != null) {
            c = fillContext.getFirstColor();
        }
        // Visibility is only ever set true here. A line with no colour and no pattern keeps its
        // own visible flag.
        if (c != null) {
            format.setColor(c.copy());
            format.setVisible(true);
        }
        if (secondColor != null) {
            format.setBackColor(secondColor.copy());
        }
        if (width != null) {
            format.setWidth(width.doubleValue());
        }
        if (dashStyle != null) {
            format.setDashStyle(dashStyle.intValue());
        }
        if (compoundType != null) {
            format.setCompoundType(compoundType.intValue());
        }
        if (capStyle != null) {
            format.setCapStyle(capStyle.intValue());
        }
        if (joinStyle != null) {
            format.setJoinStyle(joinStyle.intValue());
        }
        if (opacity != null) {
            format.setOpacity(opacity.doubleValue());
        }
        // A pattern index makes the line visible even when no colour was found.
        if (patternIndex != null) {
            format.setPatternIndex(patternIndex.intValue());
            format.setVisible(true);
        }
        if (headArrowType != null) {
            format.setHeadArrowType(headArrowType.intValue());
        }
        if (headArrowWidth != null) {
            format.setHeadArrowWidth(headArrowWidth.intValue());
        }
        if (headArrowLength != null) {
            format.setHeadArrowLength(headArrowLength.intValue());
        }
        if (tailArrowType != null) {
            format.setTailArrowType(tailArrowType.intValue());
        }
        if (tailArrowWidth != null) {
            format.setTailArrowWidth(tailArrowWidth.intValue());
        }
        if (tailArrowLength != null) {
            format.setTailArrowLength(tailArrowLength.intValue());
        }
    }

    /**
     * @return a new mutable LineFormat with this line applied
     */
    public LineFormat toLineFormat() {
        LineFormat format = new LineFormat();
        applyTo(format);
        return format;
    }

    /** A deep copy. */
    public LineFormatContext copy() {
        // Colours and the gradient fill are copied as well, so the copy can be changed without
        // touching this context.
        LineFormatContext c = new LineFormatContext();
        c.color = (color == null) ? null : color.copy();
        c.secondColor = (secondColor == null) ? null : secondColor.copy();
        c.dashStyle = dashStyle;
        c.patternIndex = patternIndex;
        c.noStroke = noStroke;
        c.width = width;
        c.compoundType = compoundType;
        c.capStyle = capStyle;
        c.joinStyle = joinStyle;
        c.opacity = opacity;
        c.headArrowType = headArrowType;
        c.headArrowWidth = headArrowWidth;
        c.headArrowLength = headArrowLength;
        c.tailArrowType = tailArrowType;
        c.tailArrowWidth = tailArrowWidth;
        c.tailArrowLength = tailArrowLength;
        c.fillContext = (fillContext == null) ? null : fillContext.copy();
        return c;
    }
}
