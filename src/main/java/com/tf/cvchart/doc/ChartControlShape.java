package com.tf.cvchart.doc;

import com.tf.drawing.DrawingContainer;

/**
 * Holder of the user shapes drawn over a sheet chart (c:userShapes): it ties the chart to the
 * drawing container that receives those shapes.
 */
public class ChartControlShape {

    /** Container the user shapes go to. */
    public final DrawingContainer container;
    /** Kind of control: 1 = chart user-shape layer. */
    public final int kind;

    /**
     * Both fields are final, so a holder stays tied to one container and kind.
     */
    public ChartControlShape(DrawingContainer container, int kind) {
        this.container = container;
        this.kind = kind;
    }

    /**
     * Returns the same object as the public container field.
     */
    public DrawingContainer getDrawingContainer() {
        return container;
    }
}
