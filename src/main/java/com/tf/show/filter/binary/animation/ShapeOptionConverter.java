package com.tf.show.filter.binary.animation;

import com.tf.drawing.IShape;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.thinkfree.io.DocumentSession;

/**
 * Applies an OfficeArt option table (e.g. the drawing group's default shape options) to a shape.
 */
public final class ShapeOptionConverter {

    private ShapeOptionConverter() {
    }

    public static void convertOpt(MsofbtOPT opt, IShape shape, DocumentSession session) {
        // Built without a parser; only its convertOpt runs here, including the pib handling.
        new TableRecordConverter(null).convertOpt(opt, shape);
    }
}
