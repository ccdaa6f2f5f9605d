package com.tf.drawing;

/**
 * One stop of a gradient: a colour at a position from 0 (start) to 1 (end).
 */
public class GradientColorElement {

    /**
     * The colour is public and can be replaced; the position is fixed at construction.
     */
    public MSOColor color;

    private final double position;

    public GradientColorElement(MSOColor color, double position) {
        this.color = color;
        this.position = position;
    }

    public double getPosition() {
        return position;
    }

    /**
     * @return a copy with a copied colour
     */
    public GradientColorElement copy() {
        // The colour is copied, so editing the copy's colour leaves this stop unchanged.
        return new GradientColorElement(color == null ? null : color.copy(), position);
    }

    @Override
    public String toString() {
        return color + "@" + position;
    }
}
