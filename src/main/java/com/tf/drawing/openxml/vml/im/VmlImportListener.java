package com.tf.drawing.openxml.vml.im;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IBounds;
import com.tf.drawing.IShape;

import java.awt.Rectangle;

/**
 * Receives the shapes a {@link VmlShapeHandler} reads, and resolves their pictures and bounds
 * for the document being filled.
 */
public interface VmlImportListener {

    /** Called when a v:textbox opens in the current shape. */
    void addTextbox();

    /** Stores a picture and returns its image index, or -1. */
    int addBlip(TFPicture picture);

    /** Stores the picture of a relationship id and returns its image index. */
    int addBlip(String blipRelId);

    /** Stores the picture of a relationship id, sets it on the current shape, and returns its index or -1. */
    int registerImage(String blipRelId);

    /** Returns the bounds for a shape box given in pixels, or null to let the handler keep its own. */
    IBounds createBounds(Rectangle bounds, GroupShape parent);

    /** Called when a shape element opens, with the shape made for it and its shape type. */
    void startShape(IShape shape, int shapeType);

    /** Called when the shape element closes, after all its children were read. */
    void endShape(IShape shape);
}
