package com.tf.drawing.openxml.drawingml.im;

/**
 * Told of the DrawingML a document reader reads; a reader keeps the one it is given
 * (PptxShowImporter.setDrawingListener).
 */
public interface DrawingMLListener {
}
