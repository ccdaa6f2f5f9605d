package com.tf.cvchart.doc.rec;

/**
 * Series display flags (BIFF SerFmt): smoothed line, 3-D bubbles (the bubble effect) and shadow.
 */
public class BubbleFormat implements Cloneable {

    /**
     * All three flags start false.
     */
    private boolean smoothedLine;
    private boolean threeD;
    private boolean shadow;

    public void setSmoothedLine(boolean on) {
        smoothedLine = on;
    }

    public boolean isSmoothedLine() {
        return smoothedLine;
    }

    /** Turns the 3-D bubble effect on or off. */
    public void set3D(boolean on) {
        threeD = on;
    }

    public boolean is3D() {
        return threeD;
    }

    public void setShadow(boolean on) {
        shadow = on;
    }

    public boolean hasShadow() {
        return shadow;
    }

    @Override
    public Object clone() {
        // A shallow copy is enough, because all fields are booleans.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
