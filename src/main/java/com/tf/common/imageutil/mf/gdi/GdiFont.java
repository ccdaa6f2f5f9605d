/*
 * Abstract GDI font object holding the creation parameters: the constructor normalises pen width
 * and weight and derives both orientation and angle from the negated height argument, while
 * subclasses supply text width measurement and cloning.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.font.FontChecker;
import com.tf.common.font.FontFactory;
import com.tf.common.imageutil.mf.data.ObjectStyle;

public abstract class GdiFont implements GdiObject {
    protected final static float[] sizeScales = {0.5f, 0.75f, 1f, 1.5f, 1.75f, 2f, 2.25f, 2.75f      };
    protected int                  height;
    protected int                  orientation;
    protected String               faceName;
    protected byte                 charSet;
    protected int                  penWidth;
    protected double               angle;
    protected float                weight;
    protected int                  weightIndex;
    public boolean                 underline;
    public boolean                 strikeout;
    protected boolean              italic;
    protected int                  pitchAndFamily;
    protected int                  decorationFlag;

    /**
     * @param penWidth
     *            negative values are taken as positive, 0 as 1.
     * @param pitchAndFamily
     * @param height
     * @param weight
     *            0 means 400.
     * @param italic
     *            on italic
     * @param underline
     *            on underline
     * @param strikeout
     *            on strike-out
     * @param decorationFlag
     * @param charSet
     * @param faceName
     *            font face name
     */
    public GdiFont(int penWidth, int pitchAndFamily, int height, int weight,
                    boolean italic, boolean underline, boolean strikeout, int decorationFlag,
                    byte charSet, String faceName) {

        // Example: height 900 gives orientation -900 and angle -90.0; height -450 gives 450 and
        // 45.0.
        this.orientation = -height;
        this.faceName = faceName;
        this.charSet = charSet;
        // Example: -3 becomes 3 and 0 becomes 1.
        if (penWidth != 0)
            this.penWidth = penWidth > 0 ? penWidth : -penWidth;
        else
            this.penWidth = 1;

        this.angle = -height / 10d;

        /* A weight of 0 means the default 400; the weight in hundreds
         * selects an entry of 'sizeScales', clamped to its bounds. */
        if (weight == 0)
            weight = 400;
        this.weight = weight;
        // Example: weight 700 rounds to 7 and gives index 6; 1000 gives 9, clamped to 7; 30 gives
        // -1, clamped to 0.
        this.weightIndex = (int) Math.round(weight / 100.0) - 1;
        if (weightIndex >= sizeScales.length)
            weightIndex = sizeScales.length - 1;
        else if (weightIndex < 0)
            weightIndex = 0;
        this.underline = underline;
        this.strikeout = strikeout;
        this.italic = italic;
        this.pitchAndFamily = pitchAndFamily;
        this.decorationFlag = decorationFlag;
    }

    @Override
    public final ObjectStyle getStyle() {
        return null;
    }

    public int getRowCount() {
        // Integer division, so width 0 gives 1 row and width 28 gives 3.
        return (getTextWidth() / 14) + 1;
    }

    protected abstract int getTextWidth();

    @Override
    public final double getPenWidth() {
        return penWidth;
    }

    public final double getAngle() {
        return angle;
    }

    @Override
    public abstract Object clone();

    public final int getDecoration() {
        // Faces the font checker reports as special always give decoration 2; others give the
        // stored flag.
        if (FontChecker.isSpecialFont(FontFactory.getFont(faceName)))
            return 2;
        else
            return decorationFlag;
    }

    @Override
    public final String toString() {
        return faceName + "\r\n" + "angle: " + angle + "\r\n" + "strikeout: " + strikeout
                        + "\r\n" + "underline: " + underline + "\r\n";
    }
}
