package com.tf.drawing;

/**
 * The picture of a picture shape and how it is shown: picture store index, crop, duotone,
 * grayscale, black and white, brightness, contrast and opacity.
 */
public class BlipFormat extends Format {

    /** MSOColor[2] property: the duotone colours. */
    public static final String DUOTONE = "duotone";

    /**
     * Integer property. When it is absent getImageIndex gives 0, meaning no picture.
     */
    public static final String IMAGE_INDEX = "imageIndex";
    /** Object property: the TFPicture kept with the blip itself. */
    public static final String PICTURE = "picture";
    private static final String CROP_BOUNDS = "cropBounds";
    private static final String GRAYSCALE = "grayscale";
    private static final String BI_LEVEL = "biLevel";
    private static final String BI_LEVEL_THRESHOLD = "biLevelThreshold";
    private static final String BRIGHTNESS = "brightness";
    private static final String CONTRAST = "contrast";
    private static final String OPACITY = "opacity";

    /**
     * Same as BlipFormat(false).
     */
    public BlipFormat() {
        super(false);
    }

    public BlipFormat(boolean constant) {
        super(constant);
    }

    /**
     * @return picture store index, 0 if the shape shows no picture
     */
    public int getImageIndex() {
        return getInt(IMAGE_INDEX, 0);
    }

    public void setImageIndex(int index) {
        put(IMAGE_INDEX, Integer.valueOf(index));
    }

    /**
     * @return the crop insets as fractions of the picture, or null for none
     */
    public RatioBounds getCropBounds() {
        return (RatioBounds) getObjectProperty(CROP_BOUNDS);
    }

    public void setCropBounds(RatioBounds crop) {
        put(CROP_BOUNDS, crop);
    }

    /**
     * @return the two duotone colours (dark, light), or null
     */
    public MSOColor[] getDuotoneColors() {
        return (MSOColor[]) getObjectProperty(DUOTONE);
    }

    public void setDuotoneColors(MSOColor[] colors) {
        put(DUOTONE, colors);
    }

    public boolean isGrayscale() {
        return getBoolean(GRAYSCALE, false);
    }

    public void setGrayscale(boolean grayscale) {
        setBooleanProperty(GRAYSCALE, grayscale);
    }

    /**
     * @return true if the picture is shown in black and white
     */
    public boolean isBiLevel() {
        return getBoolean(BI_LEVEL, false);
    }

    public void setBiLevel(boolean biLevel) {
        setBooleanProperty(BI_LEVEL, biLevel);
    }

    /**
     * @return luminance threshold of black and white, 0..1
     */
    public float getBiLevelThreshold() {
        // Unset means 0.5. The setter stores a Float, which is read back as a double and narrowed.
        return (float) getDouble(BI_LEVEL_THRESHOLD, 0.5);
    }

    public void setBiLevelThreshold(float threshold) {
        put(BI_LEVEL_THRESHOLD, Float.valueOf(threshold));
    }

    /**
     * @return brightness change, -1..1 (0 none)
     */
    public double getBrightness() {
        // Unset means no brightness change.
        return getDouble(BRIGHTNESS, 0.0);
    }

    public void setBrightness(double brightness) {
        put(BRIGHTNESS, Double.valueOf(brightness));
    }

    /**
     * @return contrast change, -1..1 (0 none)
     */
    public double getContrast() {
        return getDouble(CONTRAST, 0.0);
    }

    public void setContrast(double contrast) {
        put(CONTRAST, Double.valueOf(contrast));
    }

    /**
     * @return opacity, 0 (clear) to 1 (opaque)
     */
    public double getOpacity() {
        // Unset means fully opaque.
        return getDouble(OPACITY, 1.0);
    }

    public void setOpacity(double opacity) {
        put(OPACITY, Double.valueOf(opacity));
    }

    /** Key of the colour change (a:clrChange) value. */
    public static final String COLOR_CHANGE_KEY = "colorChange";

    /** True when the picture has a colour change (a:clrChange). */
    public void setColorChanged(boolean changed) {
        // The flag has its own key, separate from COLOR_CHANGE_KEY.
        setBooleanProperty("colorChanged", changed);
    }

    /** The two colours of a duotone, each with its operations. */
    public void setBaseColors(MSOColor[] colors) {
        // Kept under its own key, which getDuotoneColors does not read.
        put("baseColors", colors);
    }

    public void setRotateWithShape(boolean rotate) {
        setBooleanProperty("rotateWithShape", rotate);
    }

    /** The shape type the picture shape had before it became a picture (type 75). */
    public void setOriginalShapeType(int type) {
        // Stored as an Integer under its own key.
        put("originalShapeType", Integer.valueOf(type));
    }
}
