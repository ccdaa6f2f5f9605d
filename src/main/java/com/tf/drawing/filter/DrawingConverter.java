package com.tf.drawing.filter;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;

/**
 * The OfficeArt walker of a whole drawing (DgContainer): {@link DrawingFilter}'s shape and group
 * conversion, with the steps open to hosts that build some groups (tables) themselves.
 */
public abstract class DrawingConverter extends DrawingFilter {

    protected RecordConverter recordConverter;

    public DrawingConverter(RecordConverter recordConverter) {
        super(recordConverter);
        // The same converter that super keeps privately, held again here for subclasses.
        this.recordConverter = recordConverter;
    }

    public RecordConverter getRecordConverter() {
        return recordConverter;
    }

    /** The walker of the drawing's records: this converter. */
    public DrawingFilter getDrawingFilter() {
        return this;
    }

    /** Converts the drawing's shapes (its patriarch) and its own shape (0xF004) into {@code target}. */
    public void convertShapes(MContainer dgContainer, ShapeContainer target) {
        for (MRecord r : dgContainer.getChildren()) {
            // The patriarch's shapes and the drawing's own shape go into the same target, in
            // record order.
            if (r.getRecordType() == 0xF003) {
                convertChildren((MContainer) r, target, false);
            } else if (r.getRecordType() == 0xF004) {
                convertShape((MContainer) r, target);
            }
        }
    }

    /** Converts the patriarch's shapes and groups (its first child is the patriarch's own shape). */
    public void convertChildren(MContainer patriarch, ShapeContainer target, boolean isMaster) {
        MRecord[] children = patriarch.getChildren();
        // Index 0 is the patriarch's own group shape, which is never added.
        for (int i = 1; i < children.length; i++) {
            // Goes through convertRecord so subclass overrides apply. Top-level shapes have no
            // parent and no group space.
            IShape shape = convertRecord(children[i], null, null);
            if (shape != null) {
                // Records that give no shape, such as atoms or unknown containers, are skipped.
                recordConverter.addShape(target, shape);
            }
        }
    }

    /** Converts the drawing's own shape (a slide's background). */
    protected abstract void convertShape(MContainer spContainer, ShapeContainer target);
}
