package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * One colour transform of EG_ColorTransform (tint, shade, lumMod, alpha, ...): the element's local
 * name and its val attribute as read (percentages in 1000ths of a percent, hue angles in 60000ths
 * of a degree; null for transforms without a value such as comp, inv, gray).
 */
public class DrawingMLColorTransform {

    /** Local name of the transform element, e.g. "lumMod". */
    public final String name;

    /** The val attribute, or null. */
    public final Integer val;

    /**
     * Both fields are final, so a transform cannot change after construction.
     */
    public DrawingMLColorTransform(String name, Integer val) {
        this.name = name;
        this.val = val;
    }

    @Override
    public String toString() {
        // Gives the name alone when val is null, e.g. "comp", and otherwise a form like
        // "lumMod=75000".
        return name + (val == null ? "" : "=" + val);
    }
}
