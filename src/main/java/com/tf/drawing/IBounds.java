package com.tf.drawing;

/**
 * Where a shape is placed. The kind of bounds says what the numbers are relative to: a cell
 * anchor on a sheet, ratios of a parent group ({@link ChildBounds}), a plain rectangle
 * ({@link RectangularBounds})... Callers test the kind with instanceof.
 */
public interface IBounds {
}
