package com.tf.drawing.openxml.drawingml.im;

/**
 * Parent of the top-level handlers of an import handler: each finished top-level element is
 * passed to {@link #notifyElementEnd}, which subclasses apply to the document being built.
 */
public class DrawingMLResultHandler extends DrawingMLTagHandler {

    private final DrawingMLImportHandler owner;

    public DrawingMLResultHandler(DrawingMLImportHandler owner) {
        // Top-level handlers and this result handler share the owner's context; owner must not be
        // null.
        super(owner.getContext());
        this.owner = owner;
    }

    public DrawingMLImportHandler getOwner() {
        return owner;
    }
}
