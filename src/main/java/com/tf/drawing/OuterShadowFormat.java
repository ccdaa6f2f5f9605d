package com.tf.drawing;

/**
 * The outer (drop) shadow of a shape. Defaults: not visible, gray (0x808080), second colour
 * 0xCBCBCB, opaque, offset 2 pt right and down (25400 EMU), no blur, scale 1, no skew.
 */
public class OuterShadowFormat extends Format {

    private static final String VISIBLE = "shadowVisible";
    private static final String COLOR = "shadowColor";
    private static final String SECOND_COLOR = "shadowSecondColor";
    private static final String OPACITY = "shadowOpacity";
    public static final String OFFSET_X = "shadowOffsetX";
    public static final String OFFSET_Y = "shadowOffsetY";
    private static final String SECOND_OFFSET_X = "shadowSecondOffsetX";
    private static final String SECOND_OFFSET_Y = "shadowSecondOffsetY";
    private static final String ORIGIN_X = "shadowOriginX";
    private static final String ORIGIN_Y = "shadowOriginY";
    private static final String SCALE_X = "shadowScaleX";
    private static final String SCALE_Y = "shadowScaleY";
    private static final String SKEW_X = "shadowSkewX";
    private static final String SKEW_Y = "shadowSkewY";
    private static final String BLUR_RADIUS = "shadowBlurRadius";
    private static final String ALIGNMENT = "shadowAlignment";
    private static final String PRESET = "shadowPreset";

    public OuterShadowFormat() {
        super(false);
    }

    public OuterShadowFormat(boolean constant) {
        super(constant);
    }

    public boolean isVisible() {
        // Invisible unless set true. A format with offsets or colours set still draws no shadow
        // until then.
        return getBoolean(VISIBLE, false);
    }

    public void setVisible(boolean visible) {
        setBooleanProperty(VISIBLE, visible);
    }

    /**
     * @return the shadow colour; gray when not set
     */
    public MSOColor getColor() {
        // A new default object on each call, so no instance is shared between formats.
        return getColor(COLOR, new MSOColor(0x808080));
    }

    public void setColor(MSOColor color) {
        put(COLOR, color);
    }

    /**
     * @return the colour of a double shadow's second shadow; 0xCBCBCB when not set
     */
    public MSOColor getSecondColor() {
        return getColor(SECOND_COLOR, new MSOColor(0xCBCBCB));
    }

    public void setSecondColor(MSOColor color) {
        put(SECOND_COLOR, color);
    }

    /**
     * @return opacity 0 (clear) to 1 (opaque)
     */
    public double getOpacity() {
        return getDouble(OPACITY, 1.0);
    }

    public void setOpacity(double opacity) {
        put(OPACITY, Double.valueOf(opacity));
    }

    /**
     * @return horizontal offset in EMU
     */
    public long getOffsetX() {
        // 12700 EMU make one point, so the default 25400 EMU is 2 pt.
        return getLong(OFFSET_X, 25400L);
    }

    public void setOffsetX(long emu) {
        put(OFFSET_X, Long.valueOf(emu));
    }

    /**
     * @return vertical offset in EMU
     */
    public long getOffsetY() {
        return getLong(OFFSET_Y, 25400L);
    }

    public void setOffsetY(long emu) {
        put(OFFSET_Y, Long.valueOf(emu));
    }

    public long getSecondOffsetX() {
        // 0 when unset, for both second offsets.
        return getLong(SECOND_OFFSET_X, 0L);
    }

    public void setSecondOffsetX(long emu) {
        put(SECOND_OFFSET_X, Long.valueOf(emu));
    }

    public long getSecondOffsetY() {
        return getLong(SECOND_OFFSET_Y, 0L);
    }

    public void setSecondOffsetY(long emu) {
        put(SECOND_OFFSET_Y, Long.valueOf(emu));
    }

    /**
     * @return horizontal origin of the shadow relative to the shape, -0.5 (left) to 0.5 (right)
     */
    public double getOriginX() {
        // 0, the default, is the centre of the shape.
        return getDouble(ORIGIN_X, 0.0);
    }

    public void setOriginX(double origin) {
        put(ORIGIN_X, Double.valueOf(origin));
    }

    public double getOriginY() {
        return getDouble(ORIGIN_Y, 0.0);
    }

    public void setOriginY(double origin) {
        put(ORIGIN_Y, Double.valueOf(origin));
    }

    /**
     * @return horizontal scale, 1 = 100 %
     */
    public double getScaleX() {
        // Ratio, not percent: 0.5 halves the shadow and 2 doubles it.
        return getDouble(SCALE_X, 1.0);
    }

    public void setScaleX(double scale) {
        put(SCALE_X, Double.valueOf(scale));
    }

    public double getScaleY() {
        return getDouble(SCALE_Y, 1.0);
    }

    public void setScaleY(double scale) {
        put(SCALE_Y, Double.valueOf(scale));
    }

    /**
     * @return horizontal skew in degrees
     */
    public double getSkewX() {
        return getDouble(SKEW_X, 0.0);
    }

    public void setSkewX(double degrees) {
        put(SKEW_X, Double.valueOf(degrees));
    }

    public double getSkewY() {
        return getDouble(SKEW_Y, 0.0);
    }

    public void setSkewY(double degrees) {
        put(SKEW_Y, Double.valueOf(degrees));
    }

    /**
     * @return blur radius in EMU
     */
    public long getBlurRadius() {
        // In EMU like the offsets, while line widths are in points.
        return getLong(BLUR_RADIUS, 0L);
    }

    public void setBlurRadius(long emu) {
        put(BLUR_RADIUS, Long.valueOf(emu));
    }

    /**
     * @return the DrawingML alignment ("tl", "ctr", "b"...), or null
     */
    public String getAlignment() {
        // Null when unset; there is no default alignment.
        return getString(ALIGNMENT);
    }

    public void setAlignment(String alignment) {
        put(ALIGNMENT, alignment);
    }

    /**
     * @return the DrawingML preset shadow ("shdw1".."shdw20"), or null
     */
    public String getPreset() {
        // Null when unset; there is no default preset.
        return getString(PRESET);
    }

    public void setPreset(String preset) {
        put(PRESET, preset);
    }

    /** The opacity of a double shadow's second shadow, 0 to 1. */
    public void setSecondaryOpacity(double opacity) {
        // Stored under a literal key that has no getter here. Readers must use the same literal.
        put("shadowSecondOpacity", Double.valueOf(opacity));
    }

    /** True when the shadow rotates with the shape. */
    public void setRotation(boolean rotate) {
        // Stores a flag, not an angle: true means the shadow rotates with the shape.
        setBooleanProperty("shadowRotateWithShape", rotate);
    }
}
