package com.tf.drawing.openxml.drawingml.defaultImpl.im;

/**
 * The document a DrawingML part is read into, as the DrawingML readers ask it about the shape
 * being read (its size, in the document's units).
 */
public interface DrawingMLImportContext {

    /** The width of the current shape's rectangle, or 0 when it has none. */
    int getShapeWidth();

    /** The height of the current shape's rectangle, or 0 when it has none. */
    int getShapeHeight();
}
