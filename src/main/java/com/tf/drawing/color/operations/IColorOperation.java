package com.tf.drawing.color.operations;

/**
 * One colour transform (tint, shade, saturation...), applied in place to a colour.
 */
public interface IColorOperation {

    /**
     * Changes the given colour in place and returns nothing.
     */
    void apply(FloatColor color);

    /**
     * @return an independent copy of this operation
     */
    IColorOperation cloneOperation();
}
