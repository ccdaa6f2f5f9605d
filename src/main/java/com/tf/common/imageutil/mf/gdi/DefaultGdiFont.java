package com.tf.common.imageutil.mf.gdi;

/** The font a DefaultGdiContext keeps in its object table. */
public class DefaultGdiFont extends GdiFont {

    public DefaultGdiFont(int penWidth, int pitchAndFamily, int height, int weight,
                          boolean italic, boolean underline, boolean strikeout, int decorationFlag,
                          byte charSet, String faceName) {
        super(penWidth, pitchAndFamily, height, weight, italic, underline, strikeout,
                decorationFlag, charSet, faceName);
    }

    /** The font size (held in penWidth) times the scale of its weight. */
    @Override
    protected int getTextWidth() {
        // Math.round on the float product gives the nearest int, with halves going up: 11 * 1.5 =
        // 16.5 gives 17.
        return Math.round(penWidth * sizeScales[weightIndex]);
    }

    /** Made again from the kept fields: the size and weight are already normalised. */
    @Override
    public Object clone() {
        // Each clone is a new font object. It shares only immutable values with the original:
        // ints, booleans, a byte and the face String.
        return new DefaultGdiFont(penWidth, pitchAndFamily, -orientation, (int) weight, italic,
                underline, strikeout, decorationFlag, charSet, faceName);
    }
}
