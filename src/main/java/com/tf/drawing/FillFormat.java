package com.tf.drawing;

import com.tf.drawing.gradientmodel.GradientProperty;

/**
 * How the inside of a shape is filled: kind of fill, colours, opacity, gradient and picture.
 * Defaults: a filled solid white fill, back colour white, fully opaque.
 */
public class FillFormat extends Format {

    /** Object property: the TFPicture of a pattern or picture fill kept with the fill itself. */
    public static final String PICTURE = "picture";

    /** Integer property: picture store index of the fill's picture. */
    public static final String IMAGE_INDEX = "imageIndex";

    /** Integer property: the fill type. */
    public static final String TYPE = "fillType";

    /** Solid colour. */
    public static final int TYPE_SOLID = 0;

    /** Pattern picture coloured with the fore and back colours. */
    public static final int TYPE_PATTERN = 1;

    /** Tiled picture. */
    public static final int TYPE_TEXTURE = 2;

    /** Stretched picture. */
    public static final int TYPE_PICTURE = 3;

    /** DrawingML gradient ({@link #getGradient()}). */
    public static final int TYPE_GRADIENT = 10;

    /** Takes the group's fill. */
    public static final int TYPE_GROUP = 12;

    public static final String FILLED = "filled";
    private static final String COLOR = "color";
    private static final String BACK_COLOR = "backColor";
    private static final String OPACITY = "opacity";
    private static final String OPACITY2 = "opacity2";
    private static final String GRADIENT = "gradient";

    public FillFormat() {
        super(false);
    }

    public FillFormat(boolean constant) {
        super(constant);
    }

    public int getFillType() {
        return getInt(TYPE, TYPE_SOLID);
    }

    public void setFillType(int type) {
        put(TYPE, Integer.valueOf(type));
    }

    public boolean isFilled() {
        // An unset fill reads as filled; DrawingContainer turns this off for DrawingML shapes.
        return getBoolean(FILLED, true);
    }

    public void setFilled(boolean filled) {
        setBooleanProperty(FILLED, filled);
    }

    /**
     * @return the fore (start) colour; white when not set
     */
    public MSOColor getColor() {
        // A new white colour is made on every call. On a writable format, getColor stores it, so
        // the first read defines COLOR and later in-place edits persist.
        return getColor(COLOR, new MSOColor(0xFFFFFF));
    }

    public void setColor(MSOColor color) {
        put(COLOR, color);
    }

    /**
     * @return the back (end / pattern background) colour; white when not set
     */
    public MSOColor getBackColor() {
        return getColor(BACK_COLOR, new MSOColor(0xFFFFFF));
    }

    public void setBackColor(MSOColor color) {
        put(BACK_COLOR, color);
    }

    /**
     * @return opacity of the fore colour, 0 (clear) to 1 (opaque)
     */
    public double getOpacity() {
        // Opacity is not clamped; values outside 0..1 are stored and returned as given.
        return getDouble(OPACITY, 1.0);
    }

    public void setOpacity(double opacity) {
        put(OPACITY, Double.valueOf(opacity));
    }

    /**
     * @return opacity of the back colour, 0 to 1
     */
    public double getOpacity2() {
        return getDouble(OPACITY2, 1.0);
    }

    public void setOpacity2(double opacity) {
        put(OPACITY2, Double.valueOf(opacity));
    }

    /**
     * @return the gradient of a gradient fill, or null
     */
    public GradientProperty getGradient() {
        return (GradientProperty) getObjectProperty(GRADIENT);
    }

    public void setGradient(GradientProperty gradient) {
        put(GRADIENT, gradient);
    }

    /**
     * @return the picture store index of the fill's picture, 0 if none
     */
    public int getImageIndex() {
        // 0 means no picture, matching the store's indices, which start at 1.
        return getInt(IMAGE_INDEX, 0);
    }

    public void setImageIndex(int index) {
        put(IMAGE_INDEX, Integer.valueOf(index));
    }

    /** How a picture fill is stretched (a:stretch). */
    public void setStretch(com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties stretch) {
        // The stretch and tile objects are not among the types copyFormat copies, so a copied fill
        // shares them.
        put("stretch", stretch);
    }

    /** How a picture fill is tiled (a:tile). */
    public void setTileInfo(com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties tile) {
        put("tileInfo", tile);
    }
}
