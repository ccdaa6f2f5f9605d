package com.tf.drawing;

/**
 * How the text of a shape is laid out in it: autofit, insets, anchor, wrapping and rotation.
 * Defaults: no autofit, default insets, top anchor, square wrap, no rotation.
 */
public class TextFormat extends Format {

    /**
     * The keys are stored in the Format's map; renaming one loses values stored under the old
     * name.
     */
    private static final String AUTO_FIT = "textAutoFit";
    private static final String DEFAULT_INSETS = "textDefaultInsets";
    /**
     * The inset keys are public so other code can read or write the same entries.
     */
    public static final String LEFT_INSET = "textLeftInset";
    public static final String TOP_INSET = "textTopInset";
    public static final String RIGHT_INSET = "textRightInset";
    public static final String BOTTOM_INSET = "textBottomInset";
    private static final String ANCHOR = "textAnchor";
    private static final String WRAP_MODE = "textWrapMode";
    private static final String ROTATION = "textRotation";

    /** The text style a shape's text takes by default. */
    public static final String DEFAULT_STYLE = "textDefaultStyle";

    /** Autofit: none. */
    public static final int AUTOFIT_NONE = 0;

    /** Autofit: the text shrinks to fit. */
    public static final int AUTOFIT_NORMAL = 1;

    /** Autofit: the shape grows to fit. */
    public static final int AUTOFIT_SHAPE = 2;

    public TextFormat() {
        super(false);
    }

    public TextFormat(boolean constant) {
        super(constant);
    }

    public int getAutoFit() {
        // Any int is stored without a range check; only the AUTOFIT_* values have a meaning here.
        return getInt(AUTO_FIT, AUTOFIT_NONE);
    }

    public void setAutoFit(int autoFit) {
        put(AUTO_FIT, Integer.valueOf(autoFit));
    }

    /**
     * @return true when no inset was given and the host's default insets apply
     */
    public boolean isDefaultInsets() {
        // Defaults to true, so a format with no inset entries uses the host's insets.
        return getBoolean(DEFAULT_INSETS, true);
    }

    public void setDefaultInsets(boolean defaults) {
        setBooleanProperty(DEFAULT_INSETS, defaults);
    }

    public int getLeftInset() {
        // The value is 0 when no inset was stored.
        return getInt(LEFT_INSET, 0);
    }

    public void setLeftInset(int inset) {
        // Setting an inset does not clear the default-insets flag; call setDefaultInsets(false)
        // for the inset values to be used.
        put(LEFT_INSET, Integer.valueOf(inset));
    }

    public int getTopInset() {
        return getInt(TOP_INSET, 0);
    }

    public void setTopInset(int inset) {
        put(TOP_INSET, Integer.valueOf(inset));
    }

    public int getRightInset() {
        return getInt(RIGHT_INSET, 0);
    }

    public void setRightInset(int inset) {
        put(RIGHT_INSET, Integer.valueOf(inset));
    }

    public int getBottomInset() {
        return getInt(BOTTOM_INSET, 0);
    }

    public void setBottomInset(int inset) {
        put(BOTTOM_INSET, Integer.valueOf(inset));
    }

    /**
     * @return the vertical text anchor, 0 = top
     */
    public int getAnchor() {
        return getInt(ANCHOR, 0);
    }

    public void setAnchor(int anchor) {
        put(ANCHOR, Integer.valueOf(anchor));
    }

    /**
     * @return 0 square (wrap in the box), 1 none
     */
    public int getWrapMode() {
        return getInt(WRAP_MODE, 0);
    }

    public void setWrapMode(int mode) {
        put(WRAP_MODE, Integer.valueOf(mode));
    }

    /**
     * @return text rotation in degrees
     */
    public double getRotation() {
        // Stored as a Double; unset means 0 degrees.
        return getDouble(ROTATION, 0.0);
    }

    public void setRotation(double degrees) {
        put(ROTATION, Double.valueOf(degrees));
    }

    /** Key of the DrawingML body properties (preset text warp, 3-D text). */
    public static final String BODY_PROPERTIES = "textBodyProperties";

    public TextBodyProperties getTextBodyProperties() {
        // The cast throws ClassCastException if anything other than a TextBodyProperties is stored
        // under this key.
        return (TextBodyProperties) getObjectProperty(BODY_PROPERTIES);
    }

    public void setTextBodyProperties(TextBodyProperties properties) {
        put(BODY_PROPERTIES, properties);
    }

    /** The text direction: DrawingML's vert values by their place in the schema (0 horizontal). */
    public void setTextDirection(int direction) {
        // This literal key must match the one in getTextDirection.
        put("textDirection", Integer.valueOf(direction));
    }

    public void setColumnCount(int count) {
        put("textColumnCount", Integer.valueOf(count));
    }

    /** The space between text columns in EMU. */
    public void setColumnSpacing(int emu) {
        put("textColumnSpacing", Integer.valueOf(emu));
    }

    /** True when the text is WordArt (bodyPr fromWordArt). */
    public void setFromWordArt(boolean wordArt) {
        setBooleanProperty("textFromWordArt", wordArt);
    }

    /** The text direction set by {@link #setTextDirection(int)} (0 horizontal). */
    public int getTextDirection() {
        // Same key as setTextDirection; a format with no direction set reads 0, horizontal.
        return getInt("textDirection", 0);
    }
}
