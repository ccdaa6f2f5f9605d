package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * CT_AlphaModulateFixedEffect (a:alphaModFix): the amount the alpha is multiplied by.
 */
public class DrawingMLCTAlphaModulateFixedEffect {

    /**
     * Null until set, which means amt was not given.
     */
    public DrawingMLSTPositivePercentage amt;
}
