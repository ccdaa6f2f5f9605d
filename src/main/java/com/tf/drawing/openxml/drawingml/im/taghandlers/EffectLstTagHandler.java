package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;

/**
 * a:effectLst as the chart importer names it; the same as {@link EffectListTagHandler} (its
 * {@code shadowContext} is what the chart applies).
 */
public class EffectLstTagHandler extends EffectListTagHandler {

    /**
     * Adds no behaviour; only the name differs from EffectListTagHandler.
     */
    public EffectLstTagHandler(DrawingMLImportContext context) {
        super(context);
    }
}
