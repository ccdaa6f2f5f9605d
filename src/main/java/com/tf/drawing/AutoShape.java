package com.tf.drawing;

/**
 * A shape with a preset geometry (rectangle, ellipse, connector, picture frame, WordArt...); the
 * shape that DrawingML shape properties are applied to.
 */
public class AutoShape extends DefaultShape {

    public AutoShape() {
        super();
    }

    /**
     * @param shapeType the OfficeArt shape type
     */
    public AutoShape(int shapeType) {
        // The type is handed to DefaultShape; this class adds no state of its own.
        super(shapeType);
    }
}
