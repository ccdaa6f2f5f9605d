package com.tf.cvchart.doc.rec;

/**
 * Marker of a line, scatter or radar series or point (BIFF MarkerFormat).
 */
public class MarkerFormat implements Cloneable {

    /** 0 none, 1 square, 2 diamond, 3 triangle, 4 x, 5 star, 6 dow, 7 std-dev, 8 circle, 9 plus. */
    public short style;
    /** Size in twips. */
    public short size;
    /** Border colour as ARGB. */
    public int lineColor;
    /** Palette index of the border colour. */
    public short lineColorIndex;
    /** Fill colour as ARGB. */
    public int fillColor;
    /** Palette index of the fill colour. */
    public short fillColorIndex;
    /** True when the application chooses the marker. */
    public boolean automatic;
    /** True when the border is not drawn. */
    public boolean noLine;
    /** True when the inside is not filled. */
    public boolean noFill;

    /** An automatic marker with no shape, black, 5 points. */
    public MarkerFormat() {
        // 100 twips is 5 points; 0xFF000000 is opaque black as ARGB, matching palette index 0.
        this((short) 0, (short) 100, 0xFF000000, (short) 0, 0xFF000000, (short) 0, true, false, false);
    }

    /**
     * Values are stored as given without range checks.
     */
    public MarkerFormat(short style, short size, int lineColor, short lineColorIndex, int fillColor,
            short fillColorIndex, boolean automatic, boolean noLine, boolean noFill) {
        this.style = style;
        this.size = size;
        this.lineColor = lineColor;
        this.lineColorIndex = lineColorIndex;
        this.fillColor = fillColor;
        this.fillColorIndex = fillColorIndex;
        this.automatic = automatic;
        this.noLine = noLine;
        this.noFill = noFill;
    }

    /**
     * All fields are primitive, so the shallow copy is complete.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
