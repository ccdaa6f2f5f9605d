package com.tf.drawing;

/**
 * WordArt text of a shape: the text, its font and how it is laid along the shape. Defaults: no
 * text, 36 pt, plain, shown, horizontal.
 */
public class GeoTextFormat extends Format {

    private static final String TEXT = "geoText";
    private static final String SIZE = "geoTextSize";
    private static final String FONT_NAME = "geoTextFontName";
    private static final String BOLD = "geoTextBold";
    private static final String ITALIC = "geoTextItalic";
    private static final String TEXT_ON = "geoTextOn";
    private static final String VERTICAL = "geoTextVertical";

    public GeoTextFormat() {
        super(false);
    }

    public GeoTextFormat(boolean constant) {
        super(constant);
    }

    public String getText() {
        // An unset text, or a value that is not a String, gives null.
        return getString(TEXT);
    }

    public void setText(String text) {
        // A null text removes the property.
        put(TEXT, text);
    }

    /**
     * @return font size in points
     */
    public double getSize() {
        // An unset size reads as 36 pt.
        return getDouble(SIZE, 36.0);
    }

    public void setSize(double points) {
        put(SIZE, Double.valueOf(points));
    }

    public String getFontName() {
        return getString(FONT_NAME);
    }

    public void setFontName(String name) {
        put(FONT_NAME, name);
    }

    public boolean isBold() {
        return getBoolean(BOLD, false);
    }

    public void setBold(boolean bold) {
        setBooleanProperty(BOLD, bold);
    }

    public boolean isItalic() {
        return getBoolean(ITALIC, false);
    }

    public void setItalic(boolean italic) {
        setBooleanProperty(ITALIC, italic);
    }

    /**
     * @return true if the WordArt text is shown
     */
    public boolean isTextOn() {
        // Unlike bold, italic and vertical, this flag defaults to true.
        return getBoolean(TEXT_ON, true);
    }

    public void setTextOn(boolean on) {
        setBooleanProperty(TEXT_ON, on);
    }

    public boolean isVertical() {
        return getBoolean(VERTICAL, false);
    }

    public void setVertical(boolean vertical) {
        setBooleanProperty(VERTICAL, vertical);
    }
}
