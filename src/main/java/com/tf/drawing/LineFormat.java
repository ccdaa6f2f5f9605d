package com.tf.drawing;

/**
 * How the outline of a shape is drawn. Defaults: a visible solid black line of 0.75 pt, flat caps,
 * round joins, no arrows.
 */
public class LineFormat extends Format {

    /**
     * The only public key of this format; the others are reached through the accessors.
     */
    public static final String VISIBLE = "lineVisible";
    private static final String COLOR = "lineColor";
    private static final String BACK_COLOR = "lineBackColor";
    private static final String WIDTH = "lineWidth";
    private static final String DASH_STYLE = "lineDashStyle";
    private static final String COMPOUND_TYPE = "lineCompoundType";
    private static final String CAP_STYLE = "lineCapStyle";
    private static final String JOIN_STYLE = "lineJoinStyle";
    private static final String OPACITY = "lineOpacity";
    private static final String PATTERN_INDEX = "linePatternIndex";
    private static final String HEAD_ARROW_TYPE = "lineHeadArrowType";
    private static final String HEAD_ARROW_WIDTH = "lineHeadArrowWidth";
    private static final String HEAD_ARROW_LENGTH = "lineHeadArrowLength";
    private static final String TAIL_ARROW_TYPE = "lineTailArrowType";
    private static final String TAIL_ARROW_WIDTH = "lineTailArrowWidth";
    private static final String TAIL_ARROW_LENGTH = "lineTailArrowLength";

    /** Solid line. */
    public static final int DASH_SOLID = 0;

    /** Compound type: one line. */
    public static final int COMPOUND_SINGLE = 0;

    /** Cap styles. */
    public static final int CAP_ROUND = 0;
    public static final int CAP_SQUARE = 1;
    public static final int CAP_FLAT = 2;

    /** Join styles. */
    public static final int JOIN_BEVEL = 0;
    public static final int JOIN_MITER = 1;
    public static final int JOIN_ROUND = 2;

    /** Arrow type: none. */
    public static final int ARROW_NONE = 0;

    /** Arrow width and length: medium. */
    public static final int ARROW_MEDIUM = 1;

    public LineFormat() {
        super(false);
    }

    public LineFormat(boolean constant) {
        super(constant);
    }

    public boolean isVisible() {
        // Visible unless set false, so a format with nothing set still draws a line.
        return getBoolean(VISIBLE, true);
    }

    public void setVisible(boolean visible) {
        setBooleanProperty(VISIBLE, visible);
    }

    /**
     * @return the line colour; black when not set
     */
    public MSOColor getColor() {
        // A new default object on each call, so no instance is shared between formats.
        return getColor(COLOR, new MSOColor(0x000000));
    }

    public void setColor(MSOColor color) {
        put(COLOR, color);
    }

    /**
     * @return the second colour of a pattern line; white when not set
     */
    public MSOColor getBackColor() {
        return getColor(BACK_COLOR, new MSOColor(0xFFFFFF));
    }

    public void setBackColor(MSOColor color) {
        put(BACK_COLOR, color);
    }

    /**
     * @return the width in points
     */
    public double getWidth() {
        // Measured in points, unlike the shadow and 3-D lengths, which are EMU.
        return getDouble(WIDTH, 0.75);
    }

    public void setWidth(double points) {
        put(WIDTH, Double.valueOf(points));
    }

    /**
     * @return 0 solid, 1 sysDash, 2 sysDot, 3 sysDashDot, 4 sysDashDotDot, 5 dot, 6 dash, 7 lgDash,
     *         8 dashDot, 9 lgDashDot, 10 lgDashDotDot
     */
    public int getDashStyle() {
        // Values run 0..10 as listed above; 0 is solid.
        return getInt(DASH_STYLE, DASH_SOLID);
    }

    public void setDashStyle(int style) {
        put(DASH_STYLE, Integer.valueOf(style));
    }

    /**
     * @return 0 single, 1 double, 2 thick-thin, 3 thin-thick, 4 triple
     */
    public int getCompoundType() {
        return getInt(COMPOUND_TYPE, COMPOUND_SINGLE);
    }

    public void setCompoundType(int type) {
        put(COMPOUND_TYPE, Integer.valueOf(type));
    }

    public int getCapStyle() {
        // Defaults to CAP_FLAT (2). A stored 0 means round caps, so an unset cap and a cap set to
        // 0 draw differently.
        return getInt(CAP_STYLE, CAP_FLAT);
    }

    public void setCapStyle(int style) {
        put(CAP_STYLE, Integer.valueOf(style));
    }

    public int getJoinStyle() {
        // Defaults to JOIN_ROUND (2). A stored 0 means bevel.
        return getInt(JOIN_STYLE, JOIN_ROUND);
    }

    public void setJoinStyle(int style) {
        put(JOIN_STYLE, Integer.valueOf(style));
    }

    /**
     * @return opacity, 0 (clear) to 1 (opaque)
     */
    public double getOpacity() {
        return getDouble(OPACITY, 1.0);
    }

    public void setOpacity(double opacity) {
        put(OPACITY, Double.valueOf(opacity));
    }

    /**
     * @return picture store index of the line's pattern picture, 0 if none
     */
    public int getPatternIndex() {
        // 0 means no pattern picture, so a real picture index is never 0.
        return getInt(PATTERN_INDEX, 0);
    }

    public void setPatternIndex(int index) {
        put(PATTERN_INDEX, Integer.valueOf(index));
    }

    public int getHeadArrowType() {
        // With no arrow by default, the arrow width and length only matter once an arrow type is
        // set.
        return getInt(HEAD_ARROW_TYPE, ARROW_NONE);
    }

    public void setHeadArrowType(int type) {
        put(HEAD_ARROW_TYPE, Integer.valueOf(type));
    }

    public int getHeadArrowWidth() {
        // Medium (1) when unset, for both width and length.
        return getInt(HEAD_ARROW_WIDTH, ARROW_MEDIUM);
    }

    public void setHeadArrowWidth(int width) {
        put(HEAD_ARROW_WIDTH, Integer.valueOf(width));
    }

    public int getHeadArrowLength() {
        return getInt(HEAD_ARROW_LENGTH, ARROW_MEDIUM);
    }

    public void setHeadArrowLength(int length) {
        put(HEAD_ARROW_LENGTH, Integer.valueOf(length));
    }

    public int getTailArrowType() {
        return getInt(TAIL_ARROW_TYPE, ARROW_NONE);
    }

    public void setTailArrowType(int type) {
        put(TAIL_ARROW_TYPE, Integer.valueOf(type));
    }

    public int getTailArrowWidth() {
        return getInt(TAIL_ARROW_WIDTH, ARROW_MEDIUM);
    }

    public void setTailArrowWidth(int width) {
        put(TAIL_ARROW_WIDTH, Integer.valueOf(width));
    }

    public int getTailArrowLength() {
        return getInt(TAIL_ARROW_LENGTH, ARROW_MEDIUM);
    }

    public void setTailArrowLength(int length) {
        put(TAIL_ARROW_LENGTH, Integer.valueOf(length));
    }

    /** The line's fill type, as a shape fill's (1 solid, 11 gradient). */
    public void setFillType(int type) {
        // Stored under a literal key that has no getter here. Readers must use the same literal.
        put("lineFillType", Integer.valueOf(type));
    }

    /** The gradient of a gradient line. */
    public void setGradient(com.tf.drawing.gradientmodel.GradientProperty gradient) {
        // Stored under a literal key that has no getter here. It takes effect only for a gradient
        // line fill type.
        put("lineGradient", gradient);
    }
}
