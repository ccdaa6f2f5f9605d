package com.tf.cvchart.doc.rec;

/**
 * How a fill effect was made (gradient, picture, texture...).
 */
public class FillEffectInfo {

    /** 0 gradient or pattern, 1 picture. */
    public byte type;
    /**
     * Stored as given; this class does not interpret it.
     */
    public boolean clipArt;
    /** Transparency 0..1, NaN when not set. */
    public double transparency = Double.NaN;
    public boolean applyShading;
    public boolean textured;
    public boolean alphaOn;
}
